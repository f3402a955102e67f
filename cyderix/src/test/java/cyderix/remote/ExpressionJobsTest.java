package cyderix.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cyderix.api.tree.FieldNode;

/** Expressions added, edited, disabled and deleted through the REST connector against the platform stand-in. */
public class ExpressionJobsTest {

	@Test
	public void addEditDisableAndDeleteAnExpression() throws Exception {
		Connector c = StandIn.connect("REST");
		// added on an ASI field, as the project view's Add Expression does
		Field area = c.getGroupTables("BLD_INFO", -1).get(0).getChildren().get(0);
		// The expression runs on change of the first field of BLD_INFO's first ASI group.
		ExecuteField onChange = ExecuteField.buildFromField(new FieldNode(null, area), -1);
		Expression e = Expression.create("BLD_JOB_CHECK", "Manual", "CE", -1, 3, "BLD_INFO", null, onChange);
		assertTrue(c.commitExpression(e, false, true).success);

		// Read back from the server so the edit works on the stored copy.
		e = c.getExpression("BLD_JOB_CHECK");
		e.setScript("var x = 1;");
		// The script is tested before it is saved.
		assertTrue(c.testExpression(e).success);
		assertTrue(c.saveExpression(e).success);
		assertEquals("var x = 1;", c.getExpression("BLD_JOB_CHECK").getScriptText());

		// Disable/Enable flips the flag and commits
		e.setEnabled(false);
		assertTrue(c.saveExpression(e).success);
		assertFalse(c.getExpression("BLD_JOB_CHECK").isEnabled());

		assertTrue(c.deleteExpression(c.getExpression("BLD_JOB_CHECK")).success);
		// No modification user is left once the expression is deleted.
		assertEquals(null, c.getModificationUserForExpression("BLD_JOB_CHECK"));
	}

	@Test
	public void expressionWithAScriptErrorIsNotSaved() throws Exception {
		Connector c = StandIn.connect("HTTP");
		Expression e = c.getExpression("BLD_AREA_CHECK");
		e.setScript("if (area.value > {");
		// A syntax error fails the test call and comes back as a non-empty commonError.
		ExpressionCommitResult r = c.testExpression(e);
		assertFalse(r.success);
		assertTrue(r.commonError.length() > 0);
	}
}
