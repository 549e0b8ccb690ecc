package historytasks;

import android.content.Context;

/**
 * The note-history module the history dialog reads through getUseCases().historyModule.
 */
public final class ScanModule {
    public final HistoryUseCase historyUseCase;

    public ScanModule(Context context) {
        this.historyUseCase = new HistoryUseCase(context);
    }
}
