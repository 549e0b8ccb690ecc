/*
 * Maps a VariableOutput to text by running this mapper's own accessor over the argument's value. A
 * null argument is rejected first, and a null read becomes "null" through String.valueOf.
 */
package app.tasker.outputs;

import functions.OneArgFunction;

import support.FunctionBase;
import support.Preconditions;

public final class OutputStringMapper extends FunctionBase implements OneArgFunction {
    public final VariableOutput output;

    public OutputStringMapper(VariableOutput output) {
        super(1);
        this.output = output;
    }

    @Override
    public final Object apply(Object obj) {
        VariableOutput variableOutput = (VariableOutput) obj;
        Preconditions.checkNotNull(variableOutput, "output");
        return String.valueOf(output.accessor.H0(variableOutput.value));
    }
}
