/*
 * Hyperlink for a region of a thought editor that either opens a linked thought or hands its url
 * to the desktop. open checks UiHelper.isThoughtUrl: for a thought url it resolves the target by
 * marker uid first and then by numeric id, and opens it asynchronously. Any other non-null url is
 * launched with the system's associated program.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.swt.program.Program;

public class ThoughtHyperlink implements IHyperlink {

    private String url;
    private IRegion region;

    public ThoughtHyperlink(IRegion region, String url) {
        this.region = region;
        this.url = url;
    }

    @Override
    public void open() {
        if (UiHelper.isThoughtUrl(url)) {
            Thought thought = findLinkedThought();
            // An unresolved link does nothing; lookup errors have already been logged.
            if (thought != null) {
                try {
                    UiHelper.openThoughtAsync(thought);
                } catch (ThoughtDataException e) {
                    LogHelper.logError("Can't open editor for open thought link!", e);
                }
            }
        } else if (url != null) {
            // Program.launch lets the desktop open the url with the program associated with it.
            Program.launch(url);
        }
    }

    private Thought findLinkedThought() {
        Thought thought = null;
        String uid = extractThoughtUid();
        long id = extractThoughtId();
        // A non-empty uid takes precedence; the numeric id is used only when there is no uid, so a
        // url that yields uid null and id 42 is looked up with findById(42).
        if (uid != null && !uid.isEmpty()) {
            try {
                thought = DaoService.getDao(ThoughtDao.class).findByUid(uid);
            } catch (ThoughtDataException e) {
                LogHelper.logError("Can't retrieve thought for open thought link!", e);
            }
        } else if (id != -1) {
            try {
                thought = DaoService.getDao(ThoughtDao.class).findById(id);
            } catch (ThoughtDataException e) {
                LogHelper.logError("Can't retrieve thought for open thought link!", e);
            }
        }
        return thought;
    }

    private String extractThoughtUid() {
        String uid = null;
        // A null url yields no uid.
        if (url == null) {
            return uid;
        }
        uid = UiHelper.extractMarkerId(url);

        return uid;
    }

    private long extractThoughtId() {
        long thoughtId = -1;
        if (url == null) {
            return thoughtId;
        }

        String thoughtIdString = UiHelper.extractThoughtId(url);
        if (thoughtIdString != null) {
            try {
                // A non-numeric id is logged and leaves -1, which findLinkedThought treats as no
                // id.
                thoughtId = Long.valueOf(thoughtIdString);
            } catch (NumberFormatException e) {
                LogHelper.logError("Can't open thought link, ID is not valid in URL: " + url, e);
            }
        }
        return thoughtId;
    }

    @Override
    public IRegion getHyperlinkRegion() {
        return region;
    }

    @Override
    public String getTypeLabel() {
        // Neither a type label nor link text is supplied.
        return null;
    }

    @Override
    public String getHyperlinkText() {
        return null;
    }

}
