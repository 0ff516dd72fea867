/*
 * Builds a centred popup from an inflated layout with a title, message and OK and Cancel buttons.
 * OK notifies the handler and closes; Cancel or a touch outside only closes.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/***
 * 확인/취소 버튼과 메세지를 표시하는 confirm화면
 * 
 * 확인을 누르면 handler 에 메세지 0 을 보낸다
 * 
 * ConfirmPopupDialog
 * 
 */
public class ConfirmPopupDialog extends PopupDialog {
	private Handler _handler = null;

	public ConfirmPopupDialog(Context context, Handler handler, String title, String message,
			String okText, String cancelText) {
		super(context);
		_handler = handler;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The init calls below look their views up with findViewById, so the inflated view must be
		// added first or they find nothing.
		View v = inflater.inflate(R.layout.confirm_popup_dialog, null);
		addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
        initMessageTextView(message);
        initOkButton(okText);
        initCancelButton(cancelText);
        initDialogHeader(title, R.id.confirm_title_bar);

        // An outside touch closes without messaging the handler, like Cancel.
        setCanceledOnTouchOutside(true);

        // dialog를 중간 정렬
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

	}

	private void initMessageTextView(String message) {
        TextView messageTextView = findViewById(R.id.confirm_message);
        messageTextView.setText(message);
    }

	private View.OnClickListener getOkButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler is used without a null check, so a non-null handler is required; the
				// message goes out before the dialog closes.
				_handler.sendEmptyMessage(0);
				dismiss();
			}
		};
	}

    private View.OnClickListener getCancelButtonListener() {
        return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
    }

    private void initOkButton(String text) {
        Button okButton = findViewById(R.id.confirm_ok_button);
        okButton.setOnClickListener(getOkButtonListener());

        okButton.setText(text);
    }

    private void initCancelButton(String text) {
        Button cancelButton = findViewById(R.id.confirm_cancel_button);
        cancelButton.setOnClickListener(getCancelButtonListener());
        cancelButton.setText(text);
    }
}
