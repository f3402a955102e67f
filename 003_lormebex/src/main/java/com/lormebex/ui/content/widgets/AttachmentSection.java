package com.lormebex.ui.content.widgets;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.colors.AttachmentManager;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.model.Thought;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.jobs.AddAttachmentJob;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.attachment.DeleteAttachmentDialog;
import com.lormebex.ui.dialog.attachment.OverwriteAttachmentDialog;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Detail section listing a thought's attachments as a thumbnail gallery, with add, open, export,
 * delete and zoom actions. The item id is stored on each gallery item under attachmentIdKey and is
 * the only link back to the database row.
 */
public class AttachmentSection extends AbstractDetailSection {

	/** Alert message. */
	private static final String fileNotFoundMessage = Messages.AttachmentSection_0;

	/** Field identifier for gallery items. */
	private static final String attachmentIdKey = "attachment-id"; //$NON-NLS-1$

	/** Default width of the thumbnails. */
	private static final int DEFAULT_ITEM_WIDTH = 142;
	/** Default height of the thumbnails. */
	private static final int DEFAULT_ITEM_HEIGHT = 126;
	/** Size when adjusting the thumbnails size. */
	private static final int ITEM_SIZE_STEP = 20;

	/** Thought to which this attachment belongs to. */
	final Thought thought;

	/** Toolkit instance. */
	private final FormToolkit toolkit;

	/** DAO object for CRUD with Attachments. */
	final AttachmentDao attachmentDao;

	/** The section with the attachments. */
	Section section;

	/** Container for the attachments icons. */
	Gallery gallery;

	/** Renderer for the groups. */
	private NoGroupRenderer groupRenderer;

	/**
	 * The attachments section in the Thoughts editor page.
	 *
	 * @param thought
	 *            that the section is displayed for
	 * @param toolkit
	 *            form toolkit reference
	 */
	public AttachmentSection(final Thought thought, final FormToolkit toolkit) {
		super();
		this.thought = thought;
		this.toolkit = toolkit;
		attachmentDao = DaoProvider.getAttachmentDao();
	}

	@Override
	public void buildSection(final Form topForm) {

		// Create the form part
		this.section = new Section(topForm.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		// Define the section/widget hierarchy
		this.section.setText(buildSectionTitle());
		// The title shows the attachment count, so it is rebuilt through buildSectionTitle
		// whenever attachments change, as deleteAttachment does.
		this.section.setLayoutData(createSectionLayoutData());

		// The toolbar
		this.section.setTextClient(createToolBar(this.section));

		styleSection(this.section);
		final Composite parentComposite = this.toolkit.createComposite(this.section);
		final GridLayout parentLayout = new GridLayout(1, false);
		parentLayout.marginWidth = 0;
		parentLayout.marginHeight = 0;
		parentLayout.horizontalSpacing = 0;
		parentLayout.verticalSpacing = 0;
		parentComposite.setLayout(parentLayout);
		styleComposite(parentComposite);

		// A database error yields an empty list, so the section still builds and shows the empty
		// hint instead of failing.
		final List<AttachmentWithoutPayload> attachments = loadAttachments();

		// Show some text if there are no attachments
		showEmptyHint(parentComposite, attachments);

		// Create the gallery with icons
		createGallery(parentComposite, attachments);

		// The client is set only after the gallery exists, so the section shows the finished
		// composite.
		this.section.setClient(parentComposite);
		this.section.setDragDetect(true);
	}

	/**
	 * Loads the attachments from the database.
	 *
	 * @return list of attachments
	 */
	final List<AttachmentWithoutPayload> loadAttachments() {

		// Starts empty so a failed query returns a usable list and callers never see null from
		// here.
		List<AttachmentWithoutPayload> attachments = Collections.emptyList();
		try {
			attachments = this.attachmentDao.getAttachments(this.thought.getId());
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't get attachments from the database.", exception); //$NON-NLS-1$
		}
		return attachments;
	}

	/**
	 * Show some help text if there are no attachments.
	 *
	 * @param parentComposite
	 *            parent cell of this composite
	 * @param attachments
	 *            to be displayed
	 */
	void showEmptyHint(final Composite parentComposite, final List<AttachmentWithoutPayload> attachments) {

		// The hint appears only when the list is empty; it is not removed later when attachments
		// are added in place.
		if (attachments.size() > 0) {
			return;
		}
		final Label textLabel = this.toolkit.createLabel(parentComposite, Messages.AttachmentSection_3, SWT.WRAP);
		if (UiHelper.isDarkTheme()) {
			textLabel.setBackground(ColorManager.getInstance().getColor(ColorPalette.MID_GREY));
		} else {
			textLabel.setBackground(ColorManager.getInstance().getColor(ColorPalette.WHITE));
		}
	}

	/**
	 * Dialog to add a file as an attachment to the thought. The file is added
	 * in a separate job.
	 */
	final void addAttachment() {

		// make sure the section is expanded
		if (this.section != null && !this.section.isExpanded()) {
			this.section.setExpanded(true);
		}

		// Expanding happens before the licence check, so an unlicensed user still sees the section
		// open before the sorry dialog.
		if (LicenseChecker.isLicensed()) {

			final FileDialog fileDialog = new FileDialog(this.section.getShell(), SWT.OPEN);
			fileDialog.setFilterExtensions(new String[] { "*.*" }); //$NON-NLS-1$
			fileDialog.setFilterPath(getLastPath("last-add-attachment-path")); //$NON-NLS-1$
			fileDialog.setText(Messages.AttachmentSection_4);
			final String filePath = fileDialog.open();

			if (filePath != null) {

				try {
					// Despite its name, this flag stops the add in two cases: not enough disk
					// space, or the user cancelling the large-file warning.
					boolean isDiskWarningShowing = false;
					final File file = new File(filePath);
					final String absoluteFilePath = file.getAbsolutePath();

					if (!AttachmentUtils.hasEnoughDiskSpace(file)) {
						new WarningAttachmentDialog(UiHelper.getActiveShell(), file.getName(),
								AttachmentUtils.messageOne, 200).open();

						isDiskWarningShowing = true;

					} else if (AttachmentUtils.isLargeFile(file)) {
						final int result = new WarningAttachmentDialog(UiHelper.getActiveShell(), file.getName(),
								AttachmentUtils.messageTwo, true, 220).open();

						if (result == IDialogConstants.CANCEL_ID) {
							isDiskWarningShowing = true;
						}
					}
					// The folder path keeps its trailing separator, e.g. "/home/u/doc.txt" gives
					// "/home/u/", and is saved per device so the next dialog opens there.
					if (!isDiskWarningShowing) {
						// Save the path of the current add action
						final String folderPath = absoluteFilePath.substring(0,
								absoluteFilePath.lastIndexOf(File.separator) + 1);
						final long deviceId = PreferenceAccessor.getInstance().getDeviceId();
						DaoProvider.getSettingDao().saveSetting("last-add-attachment-path", folderPath, //$NON-NLS-1$
								deviceId);

						final Set<File> tempFiles = new HashSet<File>();
						tempFiles.add(file);

						// Add the attachment in a separate Job.
						final AddAttachmentJob addJob = new AddAttachmentJob(this.thought, tempFiles);
						addJob.addJobChangeListener(new AttachmentJobListener(this));
						addJob.schedule();
					}
				} catch (final ThoughtDataException exception) {
					LogHelper.logException("Add file dialog: " + exception.getMessage(), exception); //$NON-NLS-1$
				} catch (final Exception exception) {
					LogHelper.logException(exception.getMessage(), exception);
					new WarningAttachmentDialog(this.section.getShell(), null, exception.getMessage()).open();
				}
			}
		} else {
			new SorryDialog(this.section.getShell()).open();
		}
	}

	/**
	 * Return the current section title that depends on the number of
	 * attachments.
	 *
	 * @return section title
	 */
	final String buildSectionTitle() {

		String sectionText = Messages.AttachmentSection_1;

		try {
			// A count of zero leaves the plain title; e.g. three attachments give the title
			// followed by " (3)".
			final long count = this.attachmentDao.countAttachments(this.thought.getId());
			if (count > 0) {
				sectionText += " (" + String.valueOf(count) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't get count of attchments.", exception); //$NON-NLS-1$
		}
		return sectionText;
	}

	/**
	 * Returns the attachments section in order to use inner class methods.
	 *
	 * @return this section
	 */
	public AttachmentSection getOwner() {
		// Lets inner listeners pass the enclosing section where "this" would refer to the listener
		// itself.
		return this;
	}

	/**
	 * Creates the gallery for the attachments.
	 *
	 * @param parentComposite
	 *            the composite to attach the gallery to
	 * @param attachments
	 *            to be displayed in the gallery
	 */
	void createGallery(final Composite parentComposite, final List<AttachmentWithoutPayload> attachments) {

		// VIRTUAL and MULTI let the gallery hold many items and select several, though only the
		// first selected item is acted on.
		this.gallery = new Gallery(parentComposite, SWT.VIRTUAL | SWT.V_SCROLL | SWT.MULTI);
		final GridData galleryLayout = new GridData(GridData.FILL_BOTH);
		galleryLayout.heightHint = 200;
		this.gallery.setLayoutData(galleryLayout);

		this.groupRenderer = new NoGroupRenderer();
		this.groupRenderer.setMinMargin(3);
		// Item size comes from per-device settings, so the last zoom level survives restarts.
		this.groupRenderer.setItemHeight(loadItemHeight());
		this.groupRenderer.setItemWidth(loadItemWidth());
		this.groupRenderer.setAutoMargin(true);
		this.groupRenderer.setAlwaysExpanded(true);
		this.gallery.setGroupRenderer(this.groupRenderer);

		final DefaultGalleryItemRenderer itemRenderer = new DefaultGalleryItemRenderer();

		if (UiHelper.isDarkTheme()) {
			this.gallery.setBackground(ColorManager.getInstance().getColor(ColorPalette.MID_GREY));
			this.gallery.setForeground(ColorManager.getInstance().getColor(ColorPalette.WHITE));

			itemRenderer.setSelectionBackgroundColor(ColorManager.getInstance().getColor(ColorPalette.GREY_196));
			itemRenderer.setForegroundColor(ColorManager.getInstance().getColor(ColorPalette.WHITE));
			itemRenderer.setSelectionForegroundColor(ColorManager.getInstance().getColor(ColorPalette.WHITE));
		} else {
			this.gallery.setBackground(ColorManager.getInstance().getColor(ColorPalette.GREY_235));
			this.gallery.setForeground(ColorManager.getInstance().getColor(ColorPalette.BLACK));

			itemRenderer.setSelectionBackgroundColor(ColorManager.getInstance().getColor(ColorPalette.GREY_196));
			itemRenderer.setForegroundColor(ColorManager.getInstance().getColor(ColorPalette.BLACK));
			itemRenderer.setSelectionForegroundColor(ColorManager.getInstance().getColor(ColorPalette.BLACK));
		}
		this.gallery.setItemRenderer(itemRenderer);
		this.gallery.setSize(400, 600);
		this.gallery.setDragDetect(true);

		attachMouseListener(this.gallery);

		// Create the menu
		this.gallery.setMenu(createContextMenu(this.gallery));

		// Resize the thumbnails
		this.gallery.addKeyListener(new ZoomKeyListener(this));

		// Adds the attachment icons
		addGalleryItems(attachments);

		// Enable drag-and-drop
		createDropTarget(this.gallery);
	}

	/**
	 * Returns the last-used width for the gallery items.
	 *
	 * @return width from the database or default if there's non in the
	 *         database.
	 */
	private int loadItemWidth() {

		int itemWidth = DEFAULT_ITEM_WIDTH;

		try {

			final long deviceId = PreferenceAccessor.getInstance().getDeviceId();

			final String itemWidthString = DaoProvider.getSettingDao().getSetting("gallery-item-width", //$NON-NLS-1$
					String.valueOf(DEFAULT_ITEM_WIDTH), deviceId);

			// A stored value that is not a number falls back to the default width and is logged.
			itemWidth = Integer.valueOf(itemWidthString).intValue();

		} catch (final NumberFormatException exception) {
			LogHelper.logException("Can't convert last gallery item width.", exception); //$NON-NLS-1$
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't retrieve last gallery item width.", exception); //$NON-NLS-1$
		}

		return itemWidth;
	}

	/**
	 * Returns the last-used height for the gallery items.
	 *
	 * @return height from the database or default if there's non in the
	 *         database.
	 */
	private int loadItemHeight() {

		int itemHeight = DEFAULT_ITEM_HEIGHT;

		try {

			final long deviceId = PreferenceAccessor.getInstance().getDeviceId();

			final String itemHeightString = DaoProvider.getSettingDao().getSetting("gallery-item-height", //$NON-NLS-1$
					String.valueOf(DEFAULT_ITEM_HEIGHT), deviceId);

			// A stored value that is not a number falls back to the default height and is logged.
			itemHeight = Integer.valueOf(itemHeightString).intValue();

		} catch (final NumberFormatException exception) {
			LogHelper.logException("Can't convert last gallery item height.", exception); //$NON-NLS-1$
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't retrieve last gallery item height.", exception); //$NON-NLS-1$
		}

		return itemHeight;
	}

	/**
	 * Adds all the attachments as gallery items to the gallery.
	 *
	 * @param attachments
	 *            that need to be displayed
	 */
	private void addGalleryItems(final List<AttachmentWithoutPayload> attachments) {

		try {
			// Create group
			final GalleryItem group = new GalleryItem(this.gallery, SWT.NONE);
			group.setText("Group");//$NON-NLS-1$
			group.setExpanded(true);

			for (final AttachmentWithoutPayload attachment : attachments) {
				final GalleryItem item = new GalleryItem(group, SWT.NONE);
				item.setImage(loadThumbnail(attachment));
				item.setText(attachment.getFilename());
				// The id is stored as the attachment id object; open, export and delete cast it
				// back to Long.
				item.setData(attachmentIdKey, attachment.getAttachmentId());
			}
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't retrieve attachments.", exception); //$NON-NLS-1$
		}
	}

	/**
	 * Loads a thumbnail of the file.
	 *
	 * @param attachment
	 *            to load the file from
	 * @return the thumbnail for the item. If the item is not an image file, the
	 *         default file icon is returned.
	 */
	private Image loadThumbnail(final AttachmentWithoutPayload attachment) throws ThoughtDataException {

		Image thumbnail = null;

		// Thumbnails need the section's display; before buildSection the method returns null and
		// only logs.
		if (this.section != null) {

			if (AttachmentUtils.isImageFile(attachment.getFilename())) {

				final ImageManager manager = ImageManager.getInstance();
				final String imageKey = AttachmentUtils.makeKey(attachment.getThoughtId(), attachment.getFilename());

				// check, if the image is in the cache already
				thumbnail = manager.getCachedImage(imageKey);

				// Cached images are reused across sections keyed by thought id and file name; a
				// disposed cached image is reloaded.
				if (thumbnail == null || thumbnail.isDisposed()) {

					// Load the attachment
					final AttachmentPayload attachmentPayload = DaoProvider.getAttachmentDao().getPayload(
							attachment.getAttachmentId());
					// A missing payload falls back to the generic file icon and is logged with a
					// placeholder exception for a stack trace.
					if (attachmentPayload == null || attachmentPayload.getPayload() == null) {
						LogHelper.logException("Can't load payload of the image.", new Exception()); //$NON-NLS-1$
						thumbnail = AttachmentUtils.getFileIcon(attachment.getFilename());
					} else {
						final ByteArrayInputStream bais = new ByteArrayInputStream(attachmentPayload.getPayload());
						thumbnail = new Image(this.section.getDisplay(), bais);
						// The new image is owned by the ImageManager cache; deleteAttachment
						// removes it again through the same key.
						manager.putImage(imageKey, thumbnail);
					}

				}

			} else {
				thumbnail = AttachmentUtils.getFileIcon(attachment.getFilename());
			}

		} else {
			LogHelper.logMessage("Can't create image for: " + attachment.getFilename()); //$NON-NLS-1$
		}

		return thumbnail;
	}

	/**
	 * Returns the drop target for this section.
	 *
	 * @param newGallery
	 *            for the drop target
	 * @return the drop target
	 */
	private DropTarget createDropTarget(final Gallery newGallery) {

		// Only copy drops are accepted; dropped files are handled by AttachmentDropTarget for this
		// thought.
		final DropTarget dropTarget = new DropTarget(newGallery, DND.DROP_COPY);

		// Use the built-in FileTransfer to get a list of file
		// names from the operating system
		final FileTransfer fileTransfer = FileTransfer.getInstance();
		dropTarget.setTransfer(new Transfer[] { fileTransfer });
		dropTarget.addDropListener(new AttachmentDropTarget(this.thought, getOwner()));
		return dropTarget;
	}

	/**
	 * Create tool bar for the attachment actions on the top right.
	 *
	 * @param newSection
	 *            for the toolbar
	 * @return the created toolbar
	 */
	private ToolBar createToolBar(final Section newSection) {

		final ToolBarManager manager = new ToolBarManager(SWT.RIGHT);
		final ToolBar toolBar = manager.createControl(newSection);

		final ImageDescriptor addImageDescriptor = Activator.getImageDescriptor("icons/apps/attach.png");//$NON-NLS-1$
		final ImageAction addAttachment = new ImageAction(this, Messages.AttachmentSection_2, addImageDescriptor);

		// Second toolbar entry lists running attachment jobs.
		final MenuAction attachmentJobs = new MenuAction(this, attachmentJobLabel, 1);

		manager.add(addAttachment);
		manager.add(attachmentJobs);

		manager.update(true);

		return toolBar;
	}

	/**
	 * Creates the double click listener for the gallery. This will allow the
	 * user to open the files when double clicking.
	 *
	 * @param newGallery
	 *            to attach the listener to
	 */
	private void attachMouseListener(final Gallery newGallery) {
		newGallery.addMouseListener(new DoubleClickListener(this));
	}

	/** Open the selected attachment. */
	final void openAttachment() {
		final GalleryItem activeGalleryItem = getSelectedItem();
		if (activeGalleryItem != null) {
			try {
				// The stored id is materialised to a temp file first; a null temp file means the
				// payload could not be found.
				final Long id = (Long) activeGalleryItem.getData(attachmentIdKey);
				final File tempFile = AttachmentManager.getInstance().getTempFile(id);
				if (tempFile != null) {
					Program.launch(tempFile.getAbsolutePath());
				} else {
					new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), fileNotFoundMessage)
							.open();
				}
			} catch (final ThoughtDataException exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			} catch (final IOException exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			} catch (final Exception exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			}
		}
	}

	/** Export the selected attachment. */
	final void exportAttachment() {
		final GalleryItem activeGalleryItem = getSelectedItem();
		if (activeGalleryItem != null) {
			try {
				// Dialog to choose folder for export
				final DirectoryDialog directoryDialog = new DirectoryDialog(this.section.getShell());
				directoryDialog.setFilterPath(getLastPath("last-export-attachment-path")); //$NON-NLS-1$
				directoryDialog.setText(Messages.AttachmentSection_6);
				directoryDialog.setMessage(Messages.AttachmentSection_7);
				final String directoryPathString = directoryDialog.open();

				if (directoryPathString != null) {

					// Check if the file already exists in the export folder
					final Long id = (Long) activeGalleryItem.getData(attachmentIdKey);
					// Existing files are detected only by the stored file name in the chosen
					// folder; overwrite needs button 0 in the dialog.
					if (isAlreadyExported(id, directoryPathString)) {

						// Ask the user, if the file should be overwritten.
						final OverwriteAttachmentDialog overwriteDialog = new OverwriteAttachmentDialog(
								this.section.getShell());

						if (overwriteDialog.open() == 0) {
							exportItem(activeGalleryItem, directoryPathString, id);
						}
					} else {
						exportItem(activeGalleryItem, directoryPathString, id);
					}
				}
			} catch (final ThoughtDataException exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			} catch (final IOException exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			} catch (final Exception exception) {
				LogHelper.logException(exception.getMessage(), exception);
				new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), exception.getMessage())
						.open();
			}
		}
	}

	/**
	 * Export a certain item from the gallery to a target directory.
	 *
	 * @param activeGalleryItem
	 *            item to export
	 * @param directoryPathString
	 *            path of the destination directory
	 * @param id
	 *            of the attachment to export
	 */
	private void exportItem(final GalleryItem activeGalleryItem, final String directoryPathString, final Long id)
			throws ThoughtDataException, IOException {
		// The last export folder is remembered only when the export produced a file.
		final File tempFile = AttachmentManager.getInstance().getExportFile(id, directoryPathString);
		if (tempFile != null) {
			final long deviceId = PreferenceAccessor.getInstance().getDeviceId();
			DaoProvider.getSettingDao().saveSetting("last-export-attachment-path", directoryPathString, //$NON-NLS-1$
					deviceId);
		} else {
			new WarningAttachmentDialog(this.section.getShell(), activeGalleryItem.getText(), fileNotFoundMessage)
					.open();
		}
	}

	/**
	 * Check if a certain attachment has already been exported.
	 *
	 * @param id
	 *            of the Attachment
	 * @param directoryPathString
	 *            where the attachment should be exported to
	 * @return true if the attachment has already been exported to the directory
	 */
	private boolean isAlreadyExported(final Long id, final String directoryPathString) throws ThoughtDataException {

		boolean result = false;
		final AttachmentWithoutPayload attachment = DaoProvider.getAttachmentDao().getAttachment(id.longValue());

		if (attachment != null) {
			final File directoryPath = new File(directoryPathString);
			// Builds the same target path the export would use, e.g. "/tmp" and "a.pdf" give
			// "/tmp/a.pdf".
			final String filePathString = directoryPath.getPath() + File.separator + attachment.getFilename();
			final File testFile = new File(filePathString);
			result = testFile.exists();
		}
		return result;
	}

	/**
	 * Return the last path stored for the given attachment action.
	 *
	 * @param settingsKey
	 *            key of the setting that indicates the last stored path of
	 *            attachment management
	 * @return the file system path. Null is returned if the folder has been
	 *         deleted or not set yet.
	 */
	private String getLastPath(final String settingsKey) {

		try {
			// Get the last folder path for this settings key
			final long deviceId = PreferenceAccessor.getInstance().getDeviceId();
			final String path = DaoProvider.getSettingDao().findSetting(settingsKey, deviceId);
			if (path == null) {
				return null;
			}
			final File folder = new File(path);

			// A saved folder that no longer exists or is not a directory yields null, leaving the
			// dialog at its default folder.
			if (folder.exists() && folder.isDirectory()) {
				return folder.getAbsolutePath();
			}

		} catch (final ThoughtDataException exception) {
			LogHelper.logException("getLastPath for " + settingsKey + ": " + exception.getMessage(), exception); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/**
	 * Creates the context menu for the gallery.
	 *
	 * @param newGallery
	 *            to create the menu for
	 * @return the new menu
	 */
	private Menu createContextMenu(final Gallery newGallery) {

		final Menu galleryMenu = new Menu(newGallery);

		// Open
		final MenuItem openItem = new MenuItem(galleryMenu, SWT.NONE);
		openItem.setText(Messages.AttachmentSection_8);
		openItem.setImage(ImageManager.getInstance().getImage("icons/apps/attachment_open.png")); //$NON-NLS-1$
		openItem.addSelectionListener(new OpenMenuListener(this));

		// Export
		final MenuItem exportItem = new MenuItem(galleryMenu, SWT.NONE);
		exportItem.setText(Messages.AttachmentSection_9);
		exportItem.setImage(ImageManager.getInstance().getImage("icons/apps/attachment_export.png")); //$NON-NLS-1$
		exportItem.addSelectionListener(new OpenSelectionListener(this));

		// Edit
		final MenuItem editDescription = new MenuItem(galleryMenu, SWT.NONE);
		editDescription.setText(Messages.AttachmentSection_10);
		editDescription.setImage(ImageManager.getInstance().getImage("icons/apps/attachment_edit.png")); //$NON-NLS-1$
		editDescription.addSelectionListener(new EditDescriptionListener(this));

		// Separator
		new MenuItem(galleryMenu, SWT.SEPARATOR);

		// Delete
		final MenuItem deleteItem = new MenuItem(galleryMenu, SWT.NONE);
		deleteItem.setText(Messages.AttachmentSection_11);
		deleteItem.setImage(ImageManager.getInstance().getImage("icons/apps/delete.png")); //$NON-NLS-1$
		deleteItem.addSelectionListener(new ApplySelectionListener(this));

		// Separator
		new MenuItem(galleryMenu, SWT.SEPARATOR);

		// Zoom in
		final MenuItem zoomIn = new MenuItem(galleryMenu, SWT.NONE);
		zoomIn.setText(Messages.AttachmentSection_12);
		zoomIn.setAccelerator(getZoomModifierKey() | '+');
		zoomIn.setImage(ImageManager.getInstance().getImage("icons/apps/zoom_in.png")); //$NON-NLS-1$
		zoomIn.addSelectionListener(new ZoomInListener(this));

		// Zoom out
		final MenuItem zoomOut = new MenuItem(galleryMenu, SWT.NONE);
		zoomOut.setText(Messages.AttachmentSection_13);
		zoomOut.setAccelerator(getZoomModifierKey() | '-');
		zoomOut.setImage(ImageManager.getInstance().getImage("icons/apps/zoom_out.png")); //$NON-NLS-1$
		zoomOut.addSelectionListener(new ZoomOutListener(this));

		// Separator
		new MenuItem(galleryMenu, SWT.SEPARATOR);

		// Refresh
		final MenuItem refreshItem = new MenuItem(galleryMenu, SWT.NONE);
		refreshItem.setText(Messages.AttachmentSection_14);
		refreshItem.setImage(ImageManager.getInstance().getImage("icons/apps/refresh.png")); //$NON-NLS-1$
		refreshItem.addSelectionListener(new AttachmentDeleteListener(this));

		return galleryMenu;
	}

	/**
	 * Delete the currently selected attachment.
	 */
	protected void deleteAttachment() {
		final GalleryItem activeGalleryItem = getSelectedItem();
		// The instanceof check guards the later cast to Long and skips items without an id, such
		// as the group.
		if (activeGalleryItem != null && activeGalleryItem.getData(attachmentIdKey) instanceof Long) {
			// Ask the user, if the file should be deleted.
			final DeleteAttachmentDialog deleteDialog = new DeleteAttachmentDialog(this.section.getShell(),
					activeGalleryItem.getText());

			if (deleteDialog.open() == 0) {
				final Long id = (Long) activeGalleryItem.getData(attachmentIdKey);

				try {
					final AttachmentWithoutPayload attachment = this.attachmentDao.getAttachment(id.longValue());

					// Cached thumbnails are dropped first so a later attachment with the same name
					// does not show a stale image.
					if (AttachmentUtils.isImageFile(attachment.getFilename())) {
						final String key = AttachmentUtils.makeKey(attachment.getThoughtId(), attachment.getFilename());
						ImageManager.getInstance().removeImage(key);
					}
					// The item is removed from the gallery before the database delete; a failing
					// delete leaves it hidden but stored.
					this.gallery.remove(activeGalleryItem);
					this.gallery.update();
					this.attachmentDao.deleteAttachment(id);
					// Records the deletion for syncing, using the external id rather than the
					// local one.
					new ChangeBuilder(this.thought).addAttachmentDeletion(attachment.getExternalAttachmentId());
					this.section.setText(buildSectionTitle());
					AttachmentManager.getInstance().deleteTempFile(id);
					UiHelper.updateEditorIcons(this.thought);
				} catch (final ThoughtDataException exception) {
					LogHelper.logException("Can't delete attachment", exception); //$NON-NLS-1$
				}

			}
		}
	}

	/**
	 * Refresh the attachments section.
	 */
	public void refreshAsync() {
		UiHelper.getDisplay2().asyncExec(new AsyncRefreshRunnable(this));
	}

	/**
	 * Gets the currently selected item in the Gallery.
	 *
	 * @return the selected item. Null if nothing is selected.
	 */
	final GalleryItem getSelectedItem() {

		GalleryItem activeGalleryItem = null;

		if (this.gallery != null) {

			final GalleryItem[] items = this.gallery.getSelection();
			if (items != null && items.length > 0) {
				// Only the first selected item is returned, even with several selected.
				activeGalleryItem = items[0];
			}
		}

		return activeGalleryItem;
	}

	/**
	 * Returns the proper key constant to zoom in and out.
	 *
	 * @return available constant
	 */
	final int getZoomModifierKey() {

		int availableModifier = SWT.COMMAND;

		// Windows uses Ctrl for zoom accelerators; every other platform uses Command.
		if (UiHelper.isWindows()) {
			availableModifier = SWT.CTRL;
		}

		return availableModifier;
	}

	/**
	 * Makes the gallery items smaller.
	 */
	final void shrinkItems() {

		if (this.gallery != null && this.groupRenderer != null) {
			final int itemHeight = this.groupRenderer.getItemHeight();
			final int itemWidth = this.groupRenderer.getItemWidth();

			// Shrinking stops once both sides reach three steps below default, e.g. width 82 and
			// height 66. Both sides shrink together, so the width may fall further if height was
			// larger.
			if (itemWidth > DEFAULT_ITEM_WIDTH - (3 * ITEM_SIZE_STEP)
					|| itemHeight > DEFAULT_ITEM_HEIGHT - (3 * ITEM_SIZE_STEP)) {
				final int newWidth = itemWidth - ITEM_SIZE_STEP;
				final int newHeight = itemHeight - ITEM_SIZE_STEP;
				this.groupRenderer.setItemSize(newWidth, newHeight);
				// Setting the renderer again makes the gallery lay out with the new item size.
				this.gallery.setGroupRenderer(this.groupRenderer);
				saveItemSize(newWidth, newHeight);
			}
		}
	}

	/**
	 * Makes the gallery items larger.
	 */
	final void enlargeItems() {

		if (this.gallery != null && this.groupRenderer != null) {
			final int itemHeight = this.groupRenderer.getItemHeight();
			final int itemWidth = this.groupRenderer.getItemWidth();

			// Growing stops once both sides reach seven steps above default, e.g. width 282 and
			// height 266.
			if (itemWidth < DEFAULT_ITEM_WIDTH + (7 * ITEM_SIZE_STEP) || itemHeight < DEFAULT_ITEM_HEIGHT
					+ (7 * ITEM_SIZE_STEP)) {
				final int newWidth = itemWidth + ITEM_SIZE_STEP;
				final int newHeight = itemHeight + ITEM_SIZE_STEP;
				this.groupRenderer.setItemSize(newWidth, newHeight);
				this.gallery.setGroupRenderer(this.groupRenderer);
				saveItemSize(newWidth, newHeight);
			}
		}
	}

	/**
	 * Store the chosen item size in the database.
	 *
	 * @param width
	 *            of the items
	 * @param height
	 *            of the items
	 */
	private void saveItemSize(final int width, final int height) {
		try {
			final SettingDao settingDao = DaoProvider.getSettingDao();
			final long deviceId = PreferenceAccessor.getInstance().getDeviceId();
			// Height and width are saved as separate settings; a failure after the first leaves
			// them mismatched until the next save.
			settingDao.saveSetting("gallery-item-height", String.valueOf(height), deviceId); //$NON-NLS-1$
			settingDao.saveSetting("gallery-item-width", String.valueOf(width), deviceId); //$NON-NLS-1$
		} catch (final ThoughtDataException exception) {
			LogHelper.logException("Can't save last gallery item width / height.", exception); //$NON-NLS-1$
		}
	}

	/**
	 * Resize gallery items to the default size.
	 */
	final void resetItemSize() {

		if (this.gallery != null && this.groupRenderer != null) {

			this.groupRenderer.setItemSize(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
			this.gallery.setGroupRenderer(this.groupRenderer);
			saveItemSize(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
		}
	}

	/**
	 * The gallery is disposed before its parent section; both checks let this run more than once.
	 */
	public void disposeControls() {

		if (this.gallery != null && !this.gallery.isDisposed()) {
			this.gallery.dispose();
		}
		if (this.section != null && !this.section.isDisposed()) {
			this.section.dispose();
		}
	}

}
