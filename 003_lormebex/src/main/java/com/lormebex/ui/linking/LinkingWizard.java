/*
 * Wizard that lets the user make a link either to an existing thought or to a web address,
 * starting from a text partition and the current thought id. The choice page decides, through
 * getNextPage, which of the two target pages comes next. On Finish, the link target and text are
 * copied from whichever target page is current. The caller then reads isFinished and the two
 * selected values after the dialog closes.
 */
package com.lormebex.ui.linking;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.lormebex.Activator;
import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class LinkingWizard extends Wizard {

    private ImageDescriptor imageDescriptor;
    private LinkingChoicePage linkingPage;
    private ExistingThoughtPage existingThoughtPage;
    private LinkToWebPage linkToWebPage;

    /**
     * True only after a successful performFinish, and reset by performCancel; callers use it to
     * tell a finished link from a cancelled one.
     */
    private boolean finished;

    private BasePartition partition;
    private String thoughtId;
    
    /**
     * Filled from the current page's getLinkTarget when Finish succeeds.
     */
    private String selectedThoughtId;;
    /**
     * Filled from the current page's getLinkText when Finish succeeds.
     */
    private String selectedUrl;
    
    public LinkingWizard(BasePartition partition, String thoughtId) {
        this.partition = partition;
        this.thoughtId = thoughtId;
    }

    @Override
    public boolean performFinish() {
        // The values are read from the page on screen, not from whichever page is complete.
        IWizardPage currentPage = this.getContainer().getCurrentPage();
        if (currentPage instanceof ExistingThoughtPage) {
            ExistingThoughtPage existingPage = (ExistingThoughtPage) currentPage;
            selectedThoughtId = existingPage.getLinkTarget();
            selectedUrl = existingPage.getLinkText();
            finished = true;
        } else if (!(currentPage instanceof AlternativeLinkPage) && currentPage instanceof LinkToWebPage) {
            LinkToWebPage webPage = (LinkToWebPage) currentPage;
            selectedThoughtId = webPage.getLinkTarget();
            selectedUrl = webPage.getLinkText();
            finished = true;
        }
        // On any other page, such as the choice page, nothing is copied and the previous value of
        // finished is returned, which is false in a fresh wizard, so the dialog stays open.
        return finished;    
    }

    @Override
    public void addPages() {
        // Both target pages get the thought id and the partition's URL, so they can start from the
        // existing link when there is one.
        imageDescriptor = Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png");
        linkingPage = new LinkingChoicePage(LinkingChoicePage.PAGE_NAME, Messages.LinkingWizard_0, imageDescriptor);
        linkingPage.setDescription(Messages.LinkingWizard_1);
        addPage(linkingPage);
        
        existingThoughtPage = new ExistingThoughtPage("link-to-exist-thought-wizard-page", 
                Messages.LinkingWizard_2, imageDescriptor, getThoughtId(), findUrl());
        existingThoughtPage.setDescription(Messages.LinkingWizard_3);
        addPage(existingThoughtPage);

        linkToWebPage = new LinkToWebPage("link-to-web-wizard-page", 
                Messages.LinkingWizard_6, imageDescriptor, getThoughtId(), findUrl());
        linkToWebPage.setDescription(Messages.LinkingWizard_7);
        addPage(linkToWebPage);
    }
    
    private String findUrl() {
        String s = null;
        // Null unless the partition is a LinkPartition, so plain text starts the target pages
        // without a URL.
        if ( partition instanceof LinkPartition)
            s = ((LinkPartition) partition).getUrl();
        return s;
    }
    
    private String getThoughtId() {
        return thoughtId;
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        // Routes from the choice page by its radio selection; every other page uses the default
        // page order.
        if ( page instanceof LinkingChoicePage ) {
            if (((LinkingChoicePage)page).isExistingLinkSelected())
                return existingThoughtPage;
            else return linkToWebPage;
        }
        return super.getNextPage(page);
    }

    @Override
    public boolean performCancel() {
        finished = false;
        return true;
    }

    @Override
    public boolean canFinish() {
        // True when either target page is complete, whatever page is current, so Finish can be
        // enabled on the choice page even though performFinish copies nothing there.
        boolean b = false;
        if (existingThoughtPage.isPageComplete() || linkToWebPage.isPageComplete())
            b = true;
        return b;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getSelectedThoughtId() {
        return selectedThoughtId;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }
}
