/*
 * Turns exceptions into text: a missing message falls back to the class name, e.g.
 * java.lang.NullPointerException, and wrapping prepends a caller-supplied prefix with no separator
 * added.
 */
package myutils;

/**
 * Helpers for turning exceptions into messages for the user.
 */
public class ErrUtils
{
	/**
	 * The exception's message, or its class name where it has none.
	 */
	public static String getExceptionMessage(Throwable e)
	{
		String msg = e.getMessage();
		return msg != null ? msg : e.getClass().getName();
	}

	/**
	 * Wraps the exception, keeping it as the cause, with the prefix put before its message.
	 */
	public static RuntimeException asRuntimeException(Throwable e, String prefix)
	{
		return new RuntimeException(prefix + getExceptionMessage(e), e);
	}
}
