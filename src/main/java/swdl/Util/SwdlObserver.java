package swdl.Util;

/**
 * The Interface SwdlObserver.
 * 
 *
 * @param <T>
 *            the generic type
 */
public interface SwdlObserver<T>
{
	/**
	 * Notify observer.
	 * 
	 * @param observable
	 *            the observable
	 */
	public void notifyObserver(T observable);
}
