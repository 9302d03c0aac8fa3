/*
 * Empty marker interface; implementing it requires no methods at all.
 */
package swdl.Discriminator;

public interface DiscrVector
{
}
