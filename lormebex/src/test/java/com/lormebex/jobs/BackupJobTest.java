/*
 * Creates a library in a temporary folder with one collection and one thought, runs
 * BackupJob.backup four times with a limit of three, and checks which zip names remain. It then
 * restores the unsuffixed zip with H2's Restore tool into a fresh folder and reads the thought
 * back over JDBC. The library's connection is held by H2Connector's single instance, which the
 * @After method closes after each test.
 */
package com.lormebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.h2.tools.Restore;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;

/**
 * The backup of an open library, as the backup job writes it for a licensed user who turned
 * backups on (the test begins behind that check): a zip the library restores from, the earlier
 * backups moved down and no more kept than allowed.
 */
public class BackupJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		H2Connector.getInstance().close();
	}

	@Test
	public void backupHoldsTheLibraryAndKeepsTheAllowedNumber() throws Exception {
		DatabaseHelper.createDatabase(folder.newFolder("library").getAbsolutePath(), "pw");
		ThoughtCollection collection = new ThoughtCollection();
		collection.setColName("Home");
		long collectionId = DaoService.getDao(ThoughtCollectionDao.class).insert(collection);
		DaoService.getDao(ThoughtDao.class).insert(ModelHelper.createThought("Kept", ThoughtType.THOUGHT, collectionId));
		File backups = new File(folder.getRoot(), "backup");

		// Four runs with a limit of three leave exactly three files, so the zip from one run has
		// been dropped.
		for (int i = 0; i < 4; i++) {
			BackupJob.backup(backups, 3);
		}
		String[] names = backups.list();
		// In this sort '-' comes before '.', so both suffixed names come ahead of ST-Library.zip.
		Arrays.sort(names);
		assertEquals(Arrays.asList("ST-Library-1.zip", "ST-Library-2.zip", "ST-Library.zip"), Arrays.asList(names));

		File restored = folder.newFolder("restored");
		Restore.execute(new File(backups, "ST-Library.zip").getPath(), restored.getPath(), null);
		// IFEXISTS=TRUE makes the connection fail when the restored file is missing, instead of
		// creating an empty database; the password is the one the library was created with.
		try (Connection connection = DriverManager.getConnection(
				"jdbc:h2:file:" + new File(restored, H2Connector.LIBRARY_NAME).getPath() + ";IFEXISTS=TRUE", "sa", "pw");
				ResultSet rs = connection.createStatement().executeQuery("SELECT TITLE FROM THOUGHT")) {
			assertTrue(rs.next());
			assertEquals("Kept", rs.getString(1));
		}
	}
}
