/*
 * Runs the data layer's DAOs against a real H2 library created fresh in a temporary folder for
 * each test, with one collection inserted before every test. The tests cover the library file and
 * its password, and thoughts of each type with their counters and queries. They also cover parent
 * and child relations with sort order; tags, links, versions and attachments; the trash; full-text
 * search; and settings. Further tests cover change logging per sync device, the import of an old
 * safe through MigrationWorker, and the encrypted auto-login password.
 */
package com.lormebex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.api.PasswordHasher;
import com.lormebex.core.util.KrCy;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.dao.ThoughtVersionDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.migration.MigrationWorker;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.SimpleThoughtVersion;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.data.sync.SyncHelper;

/**
 * The data layer on a real H2 library in a temporary folder, used as the application uses it.
 */
public class DataLayerTest {

    /**
     * A new temporary folder for each test, so every test gets a library of its own.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path;
    /**
     * Id of the "Home" collection created in createSafe; create and most queries are scoped to it.
     */
    private long collectionId;
    private ThoughtDao thoughtDao;
    private ThoughtChildDao childDao;

    @Before
    public void createSafe() throws Exception {
        // The library is created in a "library" subfolder with the password "secret", and then the
        // collection is inserted into it.
        path = folder.newFolder("library").getAbsolutePath();
        DatabaseHelper.createDatabase(path, "secret");
        ThoughtCollection collection = new ThoughtCollection();
        collection.setColName("Home");
        collection.setColUsername("anna");
        // The collection password is stored as the hash of user and password, which
        // safeIsOneFileOpenedOnlyWithItsPassword compares against.
        collection.setColPass(PasswordHasher.INSTANCE.hash("anna", "pw"));
        collection.setExternalColId("ext-1");
        collectionId = DaoService.getDao(ThoughtCollectionDao.class).insert(collection);
        thoughtDao = DaoService.getDao(ThoughtDao.class);
        childDao = DaoService.getDao(ThoughtChildDao.class);
    }

    @After
    public void close() {
        // Closes the shared connector's library after each test, since the next test creates a
        // library in a different folder.
        H2Connector.getInstance().close();
    }

    /**
     * Builds a thought of the given type in the test collection and inserts it. The same object is
     * returned, and the tests read its id and mobile id from it.
     */
    private Thought create(String title, ThoughtType type) {
        Thought thought = ModelHelper.createThought(title, type, collectionId);
        thoughtDao.insertThought(thought);
        return thought;
    }

    @Test
    public void safeIsOneFileOpenedOnlyWithItsPassword() {
        // The library is stored as a single ST-Library.mv.db file in the folder.
        assertTrue(new File(path, "ST-Library.mv.db").isFile());
        assertEquals(H2Connector.getInstance().getLibraryPassword(),
                com.lormebex.core.util.CryptoUtil.getInstance().encode("secret"));
        assertTrue(H2Connector.getInstance().canConnect(path, "secret"));
        assertFalse(H2Connector.getInstance().canConnect(path, "wrong"));
        // The temporary root holds no library, so connecting there fails even with the right
        // password.
        assertFalse(H2Connector.getInstance().canConnect(folder.getRoot().getAbsolutePath(), "secret"));
        ThoughtCollection stored = DaoService.getDao(ThoughtCollectionDao.class).getById(collectionId);
        // Hashing the same user and password again gives the stored value; another password does
        // not.
        assertEquals(PasswordHasher.INSTANCE.hash("anna", "pw"), stored.getColPass());
        assertNotEquals(PasswordHasher.INSTANCE.hash("anna", "other"), stored.getColPass());
    }

    @Test
    public void thoughtsAreStoredByType() {
        // A TASK thought comes back from ModelHelper as a ThoughtTask, so it can be cast.
        ThoughtTask task = (ThoughtTask) create("Write report", ThoughtType.TASK);
        task.setTaskState(ProjectState.IN_PROGRESS.getValue());
        task.setTaskCategory(ProjectCategory.BUSINESS.getValue());
        task.setEstimationValue(2.5f);
        thoughtDao.updateThought(task, true);
        ThoughtEvent event = (ThoughtEvent) create("Meeting", ThoughtType.EVENT);
        event.setLocation("Room 1");
        thoughtDao.save(event, false);
        Thought note = create("Note", ThoughtType.THOUGHT);

        ThoughtTask readTask = (ThoughtTask) thoughtDao.findById(task.getId());
        assertEquals(2.5f, readTask.getEstimationValue(), 0f);
        // One updateThought call with true leaves the modify counter at 1.
        assertEquals(1, readTask.getModifyCounter());
        assertEquals("Room 1", ((ThoughtEvent) thoughtDao.getThought(event.getId())).getLocation());
        assertEquals(note.getId(), thoughtDao.findByUid(note.getMobileThoughtId()).getId());
        assertEquals(1, thoughtDao.countByType(ThoughtType.TASK, collectionId));
        // Task, event and note make three thoughts in the collection.
        assertEquals(3, thoughtDao.countAll(collectionId));
        assertEquals(1, thoughtDao.findTasksByCategoryAndState(ProjectCategory.BUSINESS, ProjectState.IN_PROGRESS,
                collectionId).size());
        // The in-progress task counts as open, so findOpenTasks returns it alone.
        assertEquals(1, thoughtDao.findOpenTasks(collectionId).size());
        assertEquals(task.getId(), thoughtDao.findMostModifiedThought(collectionId).getId());
        // An id that was never inserted gives null, not an exception.
        assertNull(thoughtDao.findById(999));
    }

    @Test
    public void childrenKeepTheirParentAndOrder() {
        Thought parent = create("Parent", ThoughtType.PROJECT);
        Thought first = create("First", ThoughtType.TASK);
        Thought second = create("Second", ThoughtType.TASK);
        for (Thought child : Arrays.asList(first, second)) {
            ThoughtChild relation = new ThoughtChild();
            relation.setParentId(parent.getId());
            relation.setChildId(child.getId());
            childDao.insertChild(relation);
        }
        // Recalculates the sort indexes of second and its siblings. Second, added as the later
        // child, gets index 1.
        Map<Long, Thought> order = SortIndexHelper.recalculateSortIndexes(second.getId());
        assertEquals(Long.valueOf(1), order.get(second.getId()).getSortIndex());
        assertEquals(parent.getId(), childDao.getParent(first.getId()).getId());
        assertEquals(2, childDao.getChildTasks(parent.getId()).size());
        assertTrue(childDao.hasChildren(parent.getId()));
        // Only the project has no parent of its own, so it is the thought found under
        // NO_PARENT_ID.
        assertEquals(parent.getId(), thoughtDao.selectThoughtByParent(Thought.NO_PARENT_ID, collectionId).getId());

        // Removing first's relation leaves it without a parent and the project with one child.
        childDao.deleteByChildId(first.getId());
        assertFalse(childDao.hasParent(first.getId()));
        assertEquals(1, childDao.countChildren(parent.getId()));
    }

    @Test
    public void tagsLinksVersionsAndAttachmentsBelongToTheirThought() throws Exception {
        Thought a = create("A", ThoughtType.THOUGHT);
        Thought b = create("B", ThoughtType.TASK);
        TagDao tagDao = DaoService.getDao(TagDao.class);
        tagDao.addTags(a.getId(), new HashSet<String>(Arrays.asList("work", "home")), collectionId);
        tagDao.addTags(b.getId(), new HashSet<String>(Arrays.asList("work")), collectionId);
        // "work" is on both a and b, so its tag lists two thoughts.
        assertEquals(2, tagDao.getThoughtsByTag(tagDao.findTagsByName("work", collectionId).get(0).getTagId()).size());
        tagDao.updateTags(a.getId(), new HashSet<String>(Arrays.asList("work")), collectionId);
        // After a's tags are replaced by "work" alone, no thought carries "home", and the
        // collection has one tag left.
        assertEquals(1, tagDao.getAllTags(collectionId).size());

        DaoService.getDao(ThoughtLinkDao.class).addLink(a.getId(), b.getId());
        // The link from a to b is outgoing for a and incoming for b.
        assertEquals(b.getId(), ModelHelper.getLinkedThoughts(LinkType.OUTGOING, a.getId()).get(0).getId());
        assertEquals(a.getId(), ModelHelper.getLinkedThoughts(LinkType.INCOMING, b.getId()).get(0).getId());

        ThoughtVersionDao versionDao = DaoService.getDao(ThoughtVersionDao.class);
        ((ThoughtTask) b).setEstimationValue(4f);
        // The version is taken after the estimation was set to 4, so it keeps 4.
        versionDao.insert(DatabaseHelper.createVersion(b));
        List<SimpleThoughtVersion> versions = versionDao.getVersions(b.getId());
        assertEquals(1, versions.size());
        assertEquals(4f, ((ThoughtTaskVersion) versionDao.getVersion(versions.get(0).getThoughtVersionId()))
                .getEstimationValue(), 0f);

        AttachmentDao attachmentDao = DaoService.getDao(AttachmentDao.class);
        Attachment attachment = new Attachment();
        attachment.setThoughtId(a.getId());
        attachment.setFilename("plan.txt");
        attachment.setPayload(new byte[] { 1, 2, 3 });
        // The size is set to match the three payload bytes, and getTotalSize sums these sizes.
        attachment.setSize(3);
        attachment.setCollectionId(collectionId);
        long id = attachmentDao.insert(attachment);
        assertEquals("plan.txt", attachmentDao.getWithoutPayload(id).getFilename());
        assertEquals(3, attachmentDao.getPayload(id).getPayload().length);
        assertEquals(3, attachmentDao.getTotalSize(a.getId()));
        // the safe's attachments, as Safe Info shows them, are those of all its thoughts
        attachment.setThoughtId(b.getId());
        // The same attachment inserted again under b adds a second row: two attachments with 3 + 3
        // = 6 bytes in the collection.
        attachmentDao.insert(attachment);
        assertEquals(2, attachmentDao.countCollectionAttachments(collectionId));
        assertEquals(6, attachmentDao.getCollectionTotalSize(collectionId));
        // Deleting the first attachment leaves a with none, while b's copy remains.
        attachmentDao.deleteAttachment(id);
        assertEquals(0, attachmentDao.countAttachments(a.getId()));
    }

    @Test
    public void trashedThoughtsAreRestoredOrDeletedWithWhatBelongsToThem() {
        Thought kept = create("Kept", ThoughtType.THOUGHT);
        Thought gone = create("Gone", ThoughtType.THOUGHT);
        DaoService.getDao(TagDao.class).addTags(gone.getId(), new HashSet<String>(Arrays.asList("old")), collectionId);
        for (Thought thought : Arrays.asList(kept, gone)) {
            thought.setState(ThoughtState.TRASH.getValue());
            thoughtDao.updateThought(thought, true);
        }
        // Both thoughts are in the trash before one is restored.
        assertEquals(2, thoughtDao.countByState(ThoughtState.TRASH, collectionId));
        kept.setState(ThoughtState.VISIBLE.getValue());
        // Kept is made visible again before trashed thoughts are deleted, so it survives.
        thoughtDao.saveThought(kept, true);

        // Per the assertions below, this removes the trashed thought and leaves the visible one.
        thoughtDao.deleteThoughts(collectionId);
        // Removes the "old" tag; kept carries no tags, so none are left.
        DaoService.getDao(TagDao.class).deleteTags(collectionId);
        assertEquals(1, thoughtDao.findAll(collectionId).size());
        assertEquals(kept.getId(), thoughtDao.getThoughts(collectionId).get(0).getId());
        assertTrue(DaoService.getDao(TagDao.class).getAllTags(collectionId).isEmpty());
    }

    @Test
    public void fullTextSearchFindsThoughtsAndAttachments() {
        Thought thought = create("Shopping", ThoughtType.THOUGHT);
        // The raw content holds the word searched for below.
        thought.setRawContent("buy apples and pears");
        thoughtDao.update(thought, true);
        create("Other", ThoughtType.THOUGHT);
        Attachment attachment = new Attachment();
        attachment.setThoughtId(thought.getId());
        attachment.setFilename("list.pdf");
        // The attachment is matched through its description, which also contains "apples".
        attachment.setDescription("apples for the cake");
        long attachmentId = DaoService.getDao(AttachmentDao.class).insert(attachment);

        // Results are grouped by kind, "THOUGHT" and "ATTACHMENT", each a list of ids as strings.
        Map<String, List<String>> found = thoughtDao.searchThoughts("apples");
        assertEquals(Arrays.asList(String.valueOf(thought.getId())), found.get("THOUGHT"));
        assertEquals(Arrays.asList(String.valueOf(attachmentId)), found.get("ATTACHMENT"));
        // A word found nowhere gives an empty map, not empty lists.
        assertTrue(thoughtDao.searchThoughts("bananas").isEmpty());
    }

    @Test
    public void settingsAreKeptForTheLibraryAndPerUser() {
        CommonSettingDao common = DaoService.getDao(CommonSettingDao.class);
        common.setValue("sun", "anna");
        // saveSetting overwrites the value setValue wrote under the same key.
        common.saveSetting("sun", "bert");
        assertEquals("bert", common.getSetting("sun"));
        common.removeValue("sun");
        assertNull(common.getValue("sun"));

        SettingDao settings = DaoService.getDao(SettingDao.class);
        // User-bound settings are keyed by name and user id; 7 and 8 here are plain user ids.
        settings.saveSetting("gallery-item-width", "120", 7);
        assertEquals("120", settings.getValue("gallery-item-width", 7));
        // User 8 has no value for the key, so the default passed in, "90", comes back.
        assertEquals("90", settings.getSetting("gallery-item-width", "90", 8));
    }

    @Test
    public void changesAreLoggedForEachDeviceOfTheCollection() throws Exception {
        try (Statement statement = H2Connector.getInstance().getConnection().createStatement()) {
            // Two devices: "phone" is not a target device, "pc" is.
            statement.execute("INSERT INTO FT_DEVICE(DEV_ID, DEV_NAME, TARGET_DEVICE) VALUES('phone', 'Phone', FALSE), "
                    + "('pc', 'This PC', TRUE)");
            // Ties each device to the test collection by its internal id.
            statement.execute("INSERT INTO FT_DEVICE_COLLECTION SELECT INTERNAL_ID, " + collectionId + " FROM FT_DEVICE");
        }
        DaoService.getDao(CommonSettingDao.class).setValue("sun", "anna");
        Thought thought = create("Synced", ThoughtType.THOUGHT);
        new ChangeBuilder(thought).created();
        new ChangeBuilder(thought).stateChanged(ThoughtState.TRASH);

        ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
        // Changes are logged for "phone" only; the target device "pc" gets none.
        List<Change> changes = changeDao.getChanges(collectionId, "phone");
        assertEquals(2, changes.size());
        // A state change is stored as the state name in UTF-8 bytes, here "TRASH".
        assertEquals("TRASH", new String(changes.get(1).getChangeValue(), "UTF-8"));
        assertTrue(changeDao.getChanges(collectionId, "pc").isEmpty());
        assertTrue(SyncHelper.isSyncAvailable());
        // loadChanges groups the pending changes by external collection id, and "ext-1" holds
        // both.
        assertEquals(2, SyncHelper.loadChanges().get(0).get("ext-1").size());

        // After the sync data is cleared, the thought has no logged changes, and the new content
        // change logs none either.
        SyncHelper.clearSyncData();
        assertTrue(changeDao.findByThoughtId(thought.getId()).isEmpty());
        new ChangeBuilder(thought).addContent("x");
        assertTrue(changeDao.findByThoughtId(thought.getId()).isEmpty());
    }

    @Test
    public void oldSafeIsImportedIntoANewCollection() throws Exception {
        String old = folder.newFolder("old").getAbsolutePath();
        // The DAOs below write into this old safe until the test library is created again.
        DatabaseHelper.createDatabase(old, "oldpw");
        ThoughtCollection collection = new ThoughtCollection();
        collection.setColName("Old");
        long oldCollection = DaoService.getDao(ThoughtCollectionDao.class).insert(collection);
        Thought parent = ModelHelper.createThought("Old parent", ThoughtType.PROJECT, oldCollection);
        Thought child = ModelHelper.createThought("Old child", ThoughtType.TASK, oldCollection);
        thoughtDao.insert(parent);
        thoughtDao.insert(child);
        ThoughtChild relation = new ThoughtChild();
        relation.setParentId(parent.getId());
        relation.setChildId(child.getId());
        childDao.insert(relation);
        // The link names the child by its old id and mobile id, which the import must rewrite.
        parent.setContent("<a href=\"http://notes-app.example/open?id=" + child.getId() + "&mid="
                + child.getMobileThoughtId() + "\">Old child</a>");
        thoughtDao.update(parent, false);
        // Creating the test's library again points the DAOs back at it, where "Here before" and
        // the import land.
        DatabaseHelper.createDatabase(path, "secret");
        create("Here before", ThoughtType.THOUGHT);

        // The old safe's H2 file is opened as user "sa". Its only task is the old child, so the
        // imported collection holds exactly one task.
        long imported = new MigrationWorker(old + "/ST-Library.h2.db", "sa", "oldpw", "hash", "Imported").migrate();
        List<Thought> thoughts = thoughtDao.findByType(ThoughtType.TASK, imported);
        assertEquals(1, thoughts.size());
        assertEquals("Old parent", childDao.getParent(thoughts.get(0).getId()).getTitle());
        // the link in the parent's content leads to the imported child
        assertTrue(childDao.getParent(thoughts.get(0).getId()).getContent().contains("open?id=" + thoughts.get(0).getId()
                + "&mid=" + thoughts.get(0).getMobileThoughtId() + "\""));
        // The collection password is the hash passed in, stored unchanged.
        assertEquals("hash", DaoService.getDao(ThoughtCollectionDao.class).getById(imported).getColPass());

        // a safe that lacks a table is not imported, and leaves nothing behind in the library
        try (Connection c = H2Connector.openDatabase(old + "/ST-Library.h2.db", "sa", "oldpw"); Statement s = c.createStatement()) {
            // Without ATTACHMENT, the import fails at its last query, after the collection and
            // thoughts were inserted.
            s.execute("DROP TABLE ATTACHMENT");
        }
        int collections = DaoService.getDao(ThoughtCollectionDao.class).findAll().size();
        try {
            new MigrationWorker(old + "/ST-Library.h2.db", "sa", "oldpw", "hash", "Again").migrate();
            fail("imported without its attachments");
        } catch (ThoughtDataException e) {
            // The collection count is unchanged, so the failed import's inserts were rolled back.
            assertEquals(collections, DaoService.getDao(ThoughtCollectionDao.class).findAll().size());
        }
    }

    @Test
    public void autoLoginPasswordIsEncrypted() throws Exception {
        // Points the key file at a temporary path and deletes the file, so KrCy runs without an
        // existing key file.
        System.setProperty("lormebex.keyfile", folder.newFile("krcy.key").getAbsolutePath());
        new File(System.getProperty("lormebex.keyfile")).delete();
        String encrypted = KrCy.getInstance().encrypt("secret");
        // The encrypted text must not contain the password, and it decrypts back to it.
        assertFalse(encrypted.contains("secret"));
        assertEquals("secret", KrCy.getInstance().decrypt(encrypted));
    }
}
