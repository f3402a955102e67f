package cyderix.remote;

/**
 * The Class Calculation.
 */
public class Calculation
{

}
