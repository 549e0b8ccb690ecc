package historytasks;

import android.content.Context;

/**
 * The note-history module the history dialog reads through getUseCases().historyModule.
 */
public final class HistoryModule {
    public final HistoryUseCase historyUseCase;

    public HistoryModule(Context context) {
        this.historyUseCase = new HistoryUseCase(context);
    }
}
