/*
 * Wraps an Android Dialog in a chained builder that inflates a shared layout sized to 80% of the
 * screen width. The constructor only captures the context and the default display. init() must run
 * next, because it inflates the views and creates the Dialog that every setter, getter and show()
 * use. Setters fill in text and listeners and raise show flags, but views become visible only when
 * show() calls setLayout(), so the flags decide what appears.
 */
package com.lantario.sxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantario.sxb.R;

public class CustomDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout llRoot;
    private LinearLayout llTop;
    private TextView tvTitle;
    private TextView tvSecondTitle;
    private EditText edConfig;
    private ImageView imgClear;
    private TextView tvHttp;
    private Button btnSure;
    private Button btnCancel;
    private Button btnSingleSure;
    private ImageView imgLine;
    /**
     * Read once in the constructor; init() uses it to size the root layout.
     */
    private Display display;

    /**
     * Raised by the matching setters and read only in setLayout() to choose which views to make
     * visible.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showSingleBtn = false;
    private boolean showInput = false;

    public CustomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called once before any setter, getter, show() or dismiss(), since all of them
     * dereference the views and dialog assigned here; returns this for chaining.
     */
    public CustomDialog init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_dialog_xml, null);
        llRoot = view.findViewById(R.id.ll_root);
        llTop = view.findViewById(R.id.ll_top);
        btnSure = view.findViewById(R.id.btn_pos);
        imgLine = view.findViewById(R.id.img_line);
        tvTitle = view.findViewById(R.id.txt_title);
        btnCancel = view.findViewById(R.id.btn_neg);
        edConfig = view.findViewById(R.id.ed_input);
        imgClear = view.findViewById(R.id.img_clear);
        tvHttp = view.findViewById(R.id.tv_http);
        tvSecondTitle = view.findViewById(R.id.txt_msg);
        btnSingleSure = view.findViewById(R.id.btn_single);

        dialog = new Dialog(context, R.style.apple_dialog);
        dialog.setContentView(view);

        // Root width is 80% of the display width, e.g. 1080 px gives (int) 864.0 = 864; height
        // wraps content.
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Tapping the top area hides the soft keyboard
        llTop.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(llTop.getWindowToken(), 0);
        });

        return this;
    }

    public CustomDialog setTitle(String title) {
        showTitle = true;
        // An empty string is replaced by placeholder text; any other value, including null, goes
        // to setText as is.
        if ("".equals(title)) {
            tvTitle.setText("标题");
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    public CustomDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            tvSecondTitle.setText("内容");
        } else {
            tvSecondTitle.setText(msg);
        }
        return this;
    }

    public CustomDialog setPositiveButton(final View.OnClickListener listener) {
        showPosBtn = true;
        btnSure.setText("确定");
        // The caller's listener runs first and the dialog is then dismissed on every click, so the
        // listener cannot keep the dialog open.
        btnSure.setOnClickListener(view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        return this;
    }

    public String getInputText() {
        return edConfig.getText().toString();
    }

    public String getHttpText() {
        return tvHttp.getText().toString();
    }

    public CustomDialog setNegativeButton() {
        showNegBtn = true;
        btnCancel.setText("取消");
        // Only dismisses; no caller callback is invoked.
        btnCancel.setOnClickListener(view -> dialog.dismiss());
        return this;
    }

    private void setLayout() {
        // With neither a title nor a message set, the title view still shows fallback text so the
        // dialog keeps a heading.
        if (!showTitle && !showMsg) {
            tvTitle.setText("提示");
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            tvSecondTitle.setVisibility(View.VISIBLE);
        }

        if (showSingleBtn) {
            btnSingleSure.setVisibility(View.VISIBLE);
        }

        // The divider image is shown only alongside both buttons; views not set VISIBLE here keep
        // the visibility the layout gives them.
        if (showPosBtn && showNegBtn) {
            btnSure.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            imgLine.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btnSure.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btnCancel.setVisibility(View.VISIBLE);
        }

        // The input field appears only when no message is set, so a message takes precedence over
        // input.
        if (!showMsg && showInput) {
            edConfig.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Layout is applied on every show and only ever sets views VISIBLE, so a flag raised
        // before an earlier show stays applied.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls do nothing once the dialog is closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
