/*
 * A centered popup asks for a page name, prefilled with the given title when one is passed.
 * Pressing save hands the typed text to an ISavePageDialog callback, and the close button
 * dismisses the popup.
 */
package com.pribevo.ashouzhang.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.ISavePageDialog;
import com.pribevo.ashouzhang.utils.Utils;
import com.lxj.xpopup.core.CenterPopupView;

public class SavePageDialog extends CenterPopupView {


    private ISavePageDialog iSavePageDialog;
    private String title;
    public SavePageDialog( Context context, ISavePageDialog iSavePageDialog,String title) {
       super(context);
        this.iSavePageDialog=iSavePageDialog;
        this.title=title;
    }

    @Override
    protected int getImplLayoutId() {

        // Both the pad and phone layouts must contain popName, popSave and popClose, because
        // onCreate looks them up by these ids.
        if (Utils.isPad(getContext())) {
            return R.layout.dialog_save_page_pad;
        } else {
            return R.layout.dialog_save_page;
        }

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText   ed=findViewById(R.id.popName);

        if (title!=null){
            ed.setText(title);
        }


        findViewById(R.id.popSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or all-space input is rejected, but the untrimmed text is what gets saved,
                // so " Trip " reaches save with its spaces. Saving does not dismiss the popup;
                // that is left to the callback or to the close button.
                if (ed.getText().toString().trim().equals("")){
                    Toast.makeText(SavePageDialog.this.getContext(), "请输入日记名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (iSavePageDialog!=null){
                    iSavePageDialog.save(ed.getText().toString());
                }
            }
        });
        findViewById(R.id.popClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    protected void onShow() {
        super.onShow();
    }


}
