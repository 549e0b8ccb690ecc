/*
 * Base key type that passes a private or public flag to its superclass and keeps a fixed parameter
 * set.
 */
package mayo.keys;

import keyparams.AsymmetricKeyParameter;

public class MayoKey
    extends AsymmetricKeyParameter
{
    public final MayoParameters parameters;

    public MayoKey(
        boolean isPrivate,
        MayoParameters parameters)
    {
        super(isPrivate);
        this.parameters = parameters;
    }
}
