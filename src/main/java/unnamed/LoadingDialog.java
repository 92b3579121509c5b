/*
 * Shows a loading dialog that touching outside cannot cancel, sized like the hint dialog to 37.5%
 * of screen width and 45.833% of screen height. The constructor sets the layout before initViews
 * looks up the container and message text. Registering as the show listener makes the container
 * slide in over 400 ms whenever the dialog appears.
 */
package unnamed;

import com.Evtatro.tvapp.views.dialog.effect.Effectstype;
import com.Evtatro.tvapp.views.dialog.effect.BaseEffects;
import com.Evtatro.tvapp.views.dialog.BaseDialog;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evmero.common.utils.LogUtils;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnShowListener {

    public View loadingContainer;
    public TextView messageText;



    public LoadingDialog(Context context, PlayerScreenController hostActivity) {
        super(context,hostActivity);
        setContentLayout(R.layout.dialog_loading);
        // Fixed to false here, whereas the hint dialog lets its argument Map override this.
        cancelByOutside = false;
        mAlpha = ThemeManager.getInstance().getAlpha();
        resources = context.getResources();
        rootWidth = (int) (screenWidth * 0.375);
        rootHeight = (int) (screenHeight * 0.45833);
        LogUtils.d(LogUtils.TAG,"FavorChooseDialog--FavorChooseDialog mRootWidth="+rootWidth
                +" mRootHeight="+rootHeight);
        initViews();
    }

    private void initViews() {
        loadingContainer = findViewById(R.id.prl_loading_dialog_container);
        messageText = findViewById(R.id.tv_msg_hint);
        setOnShowListener(this);
    }


    @Override
    public void onShow(DialogInterface dialog) {
        BaseEffects animator = Effectstype.SlideBottom.getAnimator();
        animator.setDuration(400);
        animator.start(loadingContainer);
    }


}
