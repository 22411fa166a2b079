package com.selnera.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.selnera.live.R;
import com.selnera.live.bean.VideoBean;

/**
 * 分享视频：参数videoBean，把视频链接交给系统分享，然后回调onShareSuccess
 */
public class VideoShareFragment3 extends DialogFragment {

    private ActionListener mActionListener;

    public interface ActionListener {
        void onShareSuccess();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final VideoBean bean = getArguments().getParcelable("videoBean");
        return new AlertDialog.Builder(getActivity())
                .setTitle(bean.getTitle())
                .setMessage(bean.getHref())
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + " " + bean.getHref());
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                        if (mActionListener != null) {
                            mActionListener.onShareSuccess();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
