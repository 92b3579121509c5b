/*
 * Base for IComplexListener classes that never consume long clicks.
 */
package unnamed;

import com.Evtatro.tvapp.listener.IComplexListener;
import android.view.View;

public abstract class NoLongClickListener implements IComplexListener {
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
