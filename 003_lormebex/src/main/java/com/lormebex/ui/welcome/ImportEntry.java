package com.lormebex.ui.welcome;

import com.lormebex.core.preferences.ThoughtSafe;

/**
 * Simple class to organize data for the import collection page.
 */
public class ImportEntry {
    private ThoughtSafe safe;
    private String username;
    private String password;
    private boolean selected;
    /**
     * Both flags default to false; import needs both to be true.
     */
    private boolean enabled;

    /**
     * Getter for safe.
     * 
     * @return safe the safe
     */
    public ThoughtSafe getSafe() {
        return safe;
    }

    /**
     * Setter for safe.
     * 
     * @param safe the safe to set
     */
    public void setSafe(ThoughtSafe safe) {
        this.safe = safe;
    }

    /**
     * Getter for username.
     * 
     * @return username the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Setter for username.
     * 
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for password.
     * 
     * @return password the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Setter for password.
     * 
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Getter for selected.
     * 
     * @return selected the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setter for selected.
     * 
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Getter for enabled.
     * 
     * @return enabled the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setter for enabled.
     * 
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
