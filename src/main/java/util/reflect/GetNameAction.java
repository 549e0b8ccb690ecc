/*
 * Privileged action that reads a parameter spec's name through a public no-argument getName method
 * found by reflection, returning null when the spec has no such method or the call fails.
 */
package util.reflect;

import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.security.spec.AlgorithmParameterSpec;

public final class GetNameAction implements PrivilegedAction
{

    public final AlgorithmParameterSpec aps;

    public GetNameAction(AlgorithmParameterSpec spec)
    {
        aps = spec;
    }

    @Override
    public Object run()
    {

        try
        {
            // getMethod finds only public methods, including inherited ones; any failure falls
            // through to the null return.
            Method method = aps.getClass().getMethod("getName", EmptyArgs.EMPTY_CLASSES);

            Object result = method.invoke(aps, EmptyArgs.EMPTY_ARGS);

            return result;
        }
        catch (Exception e)
        {
            // ignore
        }

        return null;
    }
}
