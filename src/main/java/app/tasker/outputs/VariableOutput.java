package app.tasker.outputs;

import android.content.Context;

import androidx.datastore.preferences.protobuf.g;

import app.tasker.base.BaseOutputVariable;

import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;

import java.util.ArrayList;

import support.Preconditions;

/**
 * Wraps one output value: its name, API range, value-reading accessor, the instance to read from,
 * and optional indices.
 */
public final class VariableOutput extends BaseOutputVariable {

    /**
     * Reads this output's value from an instance and tells whether that value is an array.
     */
    public final g accessor;

    /**
     * The instance that an [accessor] reads the value from.
     */
    public final Object value;

    /**
     * Indices of this variable; when present, the first one is appended to the variable name.
     */
    public final ArrayList<Integer> indices;

    public VariableOutput(Context context, TaskerOutputVariable taskerOutputVariable, MethodAccessor accessor, Object value, ArrayList indices) {
        this(taskerOutputVariable.name(), accessor, value, taskerOutputVariable.minApi(), taskerOutputVariable.maxApi(),
                indices);
        Preconditions.checkNotNull(context, "context");
    }

    public VariableOutput(String nameNoSuffix, g accessor, Object value, int minApi, int maxApi, ArrayList<Integer> indices) {
        // With null or empty indices the name is used as is; otherwise only the first index is
        // appended, so "out" with [2, 7] becomes "out2".
        super((indices == null || indices.size() == 0)? nameNoSuffix : (nameNoSuffix + indices.get(0)),
                minApi, maxApi, accessor.U0());
        Preconditions.checkNotNull(nameNoSuffix, "nameNoSuffix");
        this.accessor = accessor;
        this.value = value;
        this.indices = indices;
    }
}
