/*
 * Empty marker interface that gives its implementers no methods to provide.
 */
package swdl.Discriminator;

public interface DiscrSimple
{
}
