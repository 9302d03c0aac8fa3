package swdl.SystemComponents;

/**
 * Inherits the TRUE=1 and FALSE=2 mapping, the display text and the static valueOf unchanged.
 */
public class NmaVerArchiveFlag extends NmaBoolean
{

    /**
     * Constructor for the archive flag.
     *
     * @param value Integer value to assign the bit as
     *
     */
	public NmaVerArchiveFlag(Integer value)
	{
		super(value);
	}
}
