/*
 * Turns a caught exception into a reply sent through ResultDelivery with result code 2 and an
 * extras Bundle carrying an error code and message.
 */
package dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import delivery.ResultDelivery;

import kotlin.Unit;

import runtime.Preconditions;

public class ExceptionResult<TOutput> extends DispatchResult<TOutput> {
	public final int errorCode;
	public final String errorMessage;
	public ExceptionResult(Exception exception) {
		super();
		// The exception's hashCode serves as the error code.
		this.errorCode = exception.hashCode();
		String message = exception.getMessage();
		// Falls back to toString when getMessage is null, so errorMessage always holds text.
		if (message == null) {
			message = exception.toString();
		}
		Preconditions.checkParameterNotNull(message, "message");
		this.errorMessage = message;
	}
	@Override
    public final boolean execute(DispatchArgs args) {
        Preconditions.checkParameterNotNull(args, "args");
        Context context = args.context;
        Intent intent = args.intent;
        Bundle extras = new Bundle();
        {
            // The code is stored as a decimal string under %err and the message under %errmsg.
            extras.putString("%err", String.valueOf(this.errorCode));
            extras.putString("%errmsg", this.errorMessage);
        }
        Unit unit = Unit.INSTANCE;
        return ResultDelivery.Sender.send(context, intent, 2, extras);
    }
}
