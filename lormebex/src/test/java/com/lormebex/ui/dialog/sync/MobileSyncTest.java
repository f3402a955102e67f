/*
 * Runs two H2 libraries, in folders a and b, against one SyncService started for each test,
 * switching H2Connector's single connection between them with connect so that each dialog acts for
 * whichever library is open. Every exchange is a SyncProgressDialog given the service URL and
 * passed to run. run pumps SWT events until the dialog's work ends, accepts any UnlinkedSyncDialog
 * along the way and reports isSucceeded. The first test creates an account, signs the second
 * library in, sends a collection from A to B and sends a change back. The second renames and
 * removes a device, checks a subscription and removes the account.
 */
package com.lormebex.ui.dialog.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.api.PasswordHasher;
import com.lormebex.api.ProxyConfig;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.data.sync.SyncHelper;

import stubs.sync.SyncService;

/**
 * Two libraries in two data folders sync a collection through the sync service stand-in, each
 * exchange run by the sync progress dialog as the preference pages and the sync command run it.
 * Sync is for licensed users: these runs begin behind the licence check of those callers.
 */
public class MobileSyncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SyncService service;
	private Display display;
	private Shell shell;
	private String libraryA;
	private String libraryB;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own key file location inside the fresh temporary folder.
		System.setProperty("lormebex.keyfile", new java.io.File(folder.getRoot(), "krcy.key").getAbsolutePath());
		// the proxy is read from the preferences, which need the running platform: none here
		Field selector = ProxyConfig.class.getDeclaredField("selector");
		selector.setAccessible(true);
		// With NO_PROXY every request goes straight to the local service.
		selector.set(ProxyConfig.INSTANCE, HttpClient.Builder.NO_PROXY);
		// Its URL is read back with getUrl and given to each dialog in run.
		service = new SyncService(0);
		display = Display.getDefault();
		shell = new Shell(display);
		libraryA = folder.newFolder("a").getAbsolutePath();
		libraryB = folder.newFolder("b").getAbsolutePath();
	}

	@After
	public void tearDown() {
		shell.dispose();
		service.stop();
		H2Connector.getInstance().close();
	}

	@Test
	public void twoLibrariesSyncACollectionBothWays() throws Exception {
		// library A: a collection in sync with a tagged project and its task
		DatabaseHelper.createDatabase(libraryA, "pw");
		ThoughtCollection shared = collection("Shared");
		Thought project = ModelHelper.createThought("Garden", ThoughtType.PROJECT, shared.getCollectionId());
		dao(ThoughtDao.class).insert(project);
		dao(TagDao.class).addTags(project.getId(), new HashSet<>(Arrays.asList("home", "outdoor")),
				shared.getCollectionId());
		ThoughtTask task = (ThoughtTask) ModelHelper.createThought("Buy seeds", ThoughtType.TASK, shared.getCollectionId());
		task.setEstimationValue(1.5f);
		dao(ThoughtDao.class).insert(task);
		ThoughtChild relation = new ThoughtChild();
		relation.setParentId(project.getId());
		relation.setChildId(task.getId());
		dao(ThoughtChildDao.class).insert(relation);
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.CREATE_SYNC_ACCOUNT, "anna", "secret", "Desk A")));
		assertTrue(SyncHelper.isSyncAvailable());

		// library B signs in to the account: a wrong password is refused
		DatabaseHelper.createDatabase(libraryB, "pw");
		collection("Home");
		// The refused sign-in leaves sync turned off for B.
		assertFalse(run(new SyncProgressDialog(shell, SyncAction.REUSE_SYNC_ACCOUNT, "anna", "wrong", "Desk B")));
		assertFalse(SyncHelper.isSyncEnabled());
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.REUSE_SYNC_ACCOUNT, "anna", "secret", "Desk B")));
		// Once signed in, B knows two devices: its own and Desk A.
		assertEquals(2, dao(FtDeviceDao.class).getAll().size());

		// A learns of B, adds the collection to B and sends it
		H2Connector.getInstance().connect(libraryA, "pw");
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.GET_ALL_DEVICES, true)));
		// other returns the first device whose isTargetDevice is false, here the one named Desk B.
		FtDevice deskB = other();
		assertEquals("Desk B", deskB.getDevName());
		AddToDeviceDialog add = new AddToDeviceDialog(shell, deskB, shared);
		add.open();
		assertTrue(add.isSelected());
		assertTrue(add.getTotalSize() > 0);
		dao(FtDeviceDao.class).linkCollection(deskB.getInternalId(), shared.getCollectionId());
		assertTrue(run(sync(shared, deskB)));
		// After the sync, no changes remain queued for B in the shared collection.
		assertTrue(dao(ChangeDao.class).getChanges(shared.getCollectionId(), deskB.getDevId()).isEmpty());

		// B takes it into a new collection, as the unlinked sync dialog proposes
		H2Connector.getInstance().connect(libraryB, "pw");
		// sync(null, null) chooses no collection; the collection arrives from A, and run accepts
		// the UnlinkedSyncDialog, which ends with a new collection named Shared.
		SyncProgressDialog received = sync(null, null);
		assertTrue(run(received));
		ThoughtCollection copy = find("Shared");
		assertNotNull(copy);
		assertTrue(copy.isInSync());
		// Thoughts are found in B by the mobile uid they had in A.
		Thought garden = dao(ThoughtDao.class).findByUid(project.getMobileThoughtId());
		ThoughtTask seeds = (ThoughtTask) dao(ThoughtDao.class).findByUid(task.getMobileThoughtId());
		assertEquals(copy.getCollectionId(), garden.getCollectionId());
		assertEquals(1.5f, seeds.getEstimationValue(), 0f);
		assertEquals(garden.getId(), dao(ThoughtChildDao.class).getParent(seeds.getId()).getId());
		assertEquals(new HashSet<>(Arrays.asList("home", "outdoor")), tagNames(garden));
		// The dialog's log holds the uids of the two received thoughts, compared as a set.
		assertEquals(new HashSet<>(Arrays.asList(project.getMobileThoughtId(), task.getMobileThoughtId())),
				new HashSet<>(received.getLogMessages()));
		FtDevice deskA = other();
		// On B, the new collection is linked to Desk A only.
		assertEquals(Collections.singletonList(deskA), dao(FtDeviceDao.class).getDevicesByCollection(copy.getCollectionId()));

		// B changes the task; the change goes back to A
		seeds.setTitle("Buy seeds and soil");
		dao(ThoughtDao.class).update(seeds, true);
		// ChangeBuilder records the new title as a content change, which the next sync sends to A.
		new ChangeBuilder(seeds).addContent(seeds.getTitle());
		assertTrue(run(sync(copy, deskA)));
		H2Connector.getInstance().connect(libraryA, "pw");
		// A picks up the change through the dialog the sync command opens, with its linked devices
		// ticked.
		assertTrue(run(chosenInDialog()));
		assertEquals("Buy seeds and soil", dao(ThoughtDao.class).findById(task.getId()).getTitle());
		// Shared still holds two thoughts, so the change updated the task instead of adding a
		// copy.
		assertEquals(2, dao(ThoughtDao.class).findAll(shared.getCollectionId()).size());
	}

	@Test
	public void devicesAndTheAccountAreManagedAtTheService() throws Exception {
		// Both libraries are created, and A, created last, stays open for the account creation.
		DatabaseHelper.createDatabase(libraryB, "pw");
		DatabaseHelper.createDatabase(libraryA, "pw");
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.CREATE_SYNC_ACCOUNT, "anna", "secret", "Desk A")));
		H2Connector.getInstance().connect(libraryB, "pw");
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.REUSE_SYNC_ACCOUNT, "anna", "secret", "Desk B")));
		H2Connector.getInstance().connect(libraryA, "pw");
		// A second account with the same user name and another password is refused.
		assertFalse(run(new SyncProgressDialog(shell, SyncAction.CREATE_SYNC_ACCOUNT, "anna", "other", "Desk C")));
		assertTrue(run(new SyncProgressDialog(shell, SyncAction.GET_ALL_DEVICES, true)));

		SyncProgressDialog rename = new SyncProgressDialog(shell, SyncAction.RENAME_DEVICE, true);
		rename.setRestUser("Laptop");
		// setRestUser carries the new name and setRestToken the id of the device to rename, here
		// B's.
		rename.setRestToken(other().getDevId());
		assertTrue(run(rename));
		assertEquals("Laptop", other().getDevName());
		SyncProgressDialog remove = new SyncProgressDialog(shell, SyncAction.REMOVE_DEVICE, false);
		remove.setRestToken(other().getDevId());
		assertTrue(run(remove));
		// Only A's own device remains in A's table.
		assertEquals(1, dao(FtDeviceDao.class).getAll().size());

		// the removed device is no longer let in
		H2Connector.getInstance().connect(libraryB, "pw");
		// Once B is open again, the removed device's request for the device list fails.
		assertFalse(run(new SyncProgressDialog(shell, SyncAction.GET_ALL_DEVICES, true)));

		// no subscription is ever paid at the service
		H2Connector.getInstance().connect(libraryA, "pw");
		SyncProgressDialog subscription = new SyncProgressDialog(shell, SyncAction.CHECK_IOS_SUB, true);
		assertFalse(run(subscription));
		// The failed check leaves the sync session disabled.
		assertFalse(subscription.getSyncSession().isEnabled());

		assertTrue(run(new SyncProgressDialog(shell, SyncAction.REMOVE_SYNC_ACCOUNT, false)));
		assertFalse(SyncHelper.isSyncEnabled());
		assertTrue(dao(FtDeviceDao.class).getAll().isEmpty());
		SyncProgressDialog fallback = new SyncProgressDialog(shell, SyncAction.GET_ALL_DEVICES, true);
		// With the account gone, fetching devices fails as well.
		assertFalse(run(fallback));
	}

	private static <T> T dao(Class<T> type) {
		return DaoService.getDao(type);
	}

	private ThoughtCollection collection(String name) throws Exception {
		ThoughtCollection collection = new ThoughtCollection();
		collection.setColName(name);
		collection.setColUsername("anna");
		collection.setColPass(PasswordHasher.INSTANCE.hash("anna", "pw"));
		// nanoTime makes the external id unique, so collections with the same name in the two
		// libraries or in repeated runs do not share one.
		collection.setExternalColId(name + "-" + System.nanoTime());
		collection.setInSync(true);
		dao(ThoughtCollectionDao.class).insert(collection);
		return collection;
	}

	private ThoughtCollection find(String name) throws Exception {
		for (ThoughtCollection collection : dao(ThoughtCollectionDao.class).findAll()) {
			// Returns the first collection with this name, or null when there is none.
			if (name.equals(collection.getColName())) {
				return collection;
			}
		}
		return null;
	}

	private FtDevice other() throws Exception {
		for (FtDevice device : dao(FtDeviceDao.class).getAll()) {
			// Returns null when every device has isTargetDevice set.
			if (!device.isTargetDevice()) {
				return device;
			}
		}
		return null;
	}

	private Set<String> tagNames(Thought thought) throws Exception {
		Set<String> names = new HashSet<>();
		for (Tag tag : dao(TagDao.class).getTags(thought.getId())) {
			names.add(tag.getTagName());
		}
		return names;
	}

	/** A sync of the collection with the device, as the mobile sync dialog chose them. */
	private SyncProgressDialog sync(ThoughtCollection collection, FtDevice device) {
		SyncProgressDialog dialog = new SyncProgressDialog(shell, SyncAction.PROCESS_SYNC, false);
		Map<ThoughtCollection, List<FtDevice>> chosen = new LinkedHashMap<>();
		// With no collection the map stays empty, and the dialog syncs with nothing chosen.
		if (collection != null) {
			chosen.put(collection, new ArrayList<>(Arrays.asList(device)));
		}
		dialog.setCollectionDevices(chosen);
		return dialog;
	}

	/** A sync of what the mobile sync dialog offers, as the sync command opens it: the linked devices ticked. */
	private SyncProgressDialog chosenInDialog() throws Exception {
		Map<ThoughtCollection, List<FtDevice>> linked = new LinkedHashMap<>();
		for (ThoughtCollection collection : SyncHelper.getCollections()) {
			linked.put(collection, dao(FtDeviceDao.class).getDevicesByCollection(collection.getCollectionId()));
		}
		// The map holds every collection SyncHelper returns, each with the devices linked to it;
		// the dialog opens without blocking, OK is pressed through its buttons, and the devices it
		// reports as chosen feed the sync.
		MobileSyncDialog choice = new MobileSyncDialog(shell, 350, linked, dao(FtDeviceDao.class).getDisconnectedDevices());
		choice.setBlockOnOpen(false);
		choice.open();
		press(choice.getShell(), IDialogConstants.OK_ID);
		SyncProgressDialog dialog = new SyncProgressDialog(shell, SyncAction.PROCESS_SYNC, false);
		dialog.setCollectionDevices(choice.getChosenDevices());
		return dialog;
	}

	/**
	 * Runs the dialog until its worker is done, as the user would wait for it, accepting the
	 * unlinked sync dialog's proposal; tells whether the exchange succeeded.
	 */
	private boolean run(SyncProgressDialog dialog) {
		// Each dialog is pointed at this test's service.
		dialog.setServerAddress(service.getUrl());
		dialog.setBlockOnOpen(false);
		Runnable accept = new Runnable() {
			@Override
			public void run() {
				for (Shell open : display.getShells()) {
					if (open.getData() instanceof UnlinkedSyncDialog) {
						press(open, IDialogConstants.OK_ID);
					}
				}
				// The timer reschedules itself every 100 ms until timerExec(-1, accept) below
				// cancels it, so a dialog that pops up at any point of the exchange is answered.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, accept);
		dialog.open();
		long end = System.currentTimeMillis() + 30000;
		// The work has ended when the cancel button is enabled again or the dialog has closed;
		// after 30 seconds the loop gives up, and the result is whatever isSucceeded then says.
		while (dialog.getShell() != null && !dialog.getShell().isDisposed()
				&& !dialog.getButton(IDialogConstants.CANCEL_ID).isEnabled() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// A negative delay cancels the pending timer, so it stops pressing buttons once the dialog
		// is closed.
		display.timerExec(-1, accept);
		dialog.close();
		return dialog.isSucceeded();
	}

	private static void press(Control control, int id) {
		// JFace keeps a button's id as its data, so the match finds OK by id, and the Selection
		// event runs the same listeners a click would; composites are searched depth first, and
		// every matching button is pressed.
		if (control instanceof Button && Integer.valueOf(id).equals(control.getData())) {
			control.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		} else if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				press(child, id);
			}
		}
	}
}
