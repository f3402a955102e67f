package cyderix.remote;

/**
 * The Class ExpressionCommitResult.
 */
public class ExpressionCommitResult
{
	
	/** The common error. */
	public String commonError = "";
	
	/** The success. */
	public boolean success = false;
	
	/** The message. */
	public String message = "";
	
	/** The expression name. */
	public String expressionName = "";
}
