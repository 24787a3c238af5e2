/*
 * Builds one Dialog from a caller-supplied layout and view ids, then lets callers fill in a title,
 * message, custom content and up to three buttons before showing it. The constructor inflates the
 * layout once and looks up each view by the id stored at the matching ID_ index of the id array.
 * It then hides the title, message, content, positive and negative parts, so that each setter
 * turns its own part back on. Clicks on the three buttons go through onClick, which asks an
 * optional Validator first, calls the stored listener, then dismisses. An optional Observer gates
 * show and dismiss, so a host that reports itself no longer alive gets neither.
 */
package com.velralio.android.railway.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.infrastructure.concurrent.ICustomDialog;

/**
 * <pre>
 * 自定义对话框
 * 此类是自定义对话框的统一创建入口，宿主可以根据自己特殊的对话框进行继承和定制。
 * </pre>
 */
public class CustomDialogBuilder implements ICustomDialog, View.OnClickListener {
	private static final String TAG = "CustomDialogBuilder";

	/**
	 * Width modes read by show(). WIDTH_FIXED is 0, so it is also the mode used when setWidthType
	 * is never called.
	 */
	public static final int WIDTH_FIXED = 0;
	public static final int WIDTH_FILLPARENT = 1;
	public static final int WIDTH_WRAPCONTENT = 2;

	/**
	 * Indexes into the component id array passed to the constructor. Index 0 holds the layout and
	 * each other index holds the view id for that part.
	 */
	public static final int ID_MAINVIEW = 0;
	public static final int ID_TITLE_CONTAINER = 1;
	public static final int ID_TITLE = 2;
	public static final int ID_MESSAGE = 3;
	public static final int ID_CONTENTVIEW = 4;
	public static final int ID_POSITIVEBUTTON = 5;
	public static final int ID_NEGATIVEBUTTON = 6;
	public static final int ID_COLSE_BUTTON = 7;

	public static final int ID_ELONGLOGOANIM = 7;

	/**
	 * Values passed to Validator.validate and getButton to tell the buttons apart; they are
	 * separate from the DialogInterface button constants.
	 */
	public static final int BUTTON_POSITIVE = 0;
	public static final int BUTTON_NEGATIVE = 1;
	public static final int BUTTON_CLOSE = 2;

	private Dialog m_dialog;
	private Context m_context;
	private View m_mainView;
	private View m_titleContainer;
	private TextView m_title;
	private TextView m_message;
	private ViewGroup m_contentView;
	private View m_positiveButton;
	private View m_negativeButton;
	private View m_closeButton;

	private DialogInterface.OnClickListener m_negativeButtonListener;
	private DialogInterface.OnClickListener m_positiveButtonListener;
	private DialogInterface.OnClickListener m_closeButtonListener;
	private int m_widthType;
	/**
	 * When set, show and dismiss do nothing unless isAlive returns true.
	 */
	private Observer m_observer;

	/**
	 * Consulted on every button click before the listener runs; a false result stops both the
	 * listener and the automatic dismiss.
	 */
	private Validator m_validator;

	public static final int[] LOADINGDYNAMICTIPS = { R.string.loadingDynamicTips10,
			R.string.loadingDynamicTips10, R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
			R.string.loadingDynamicTips10, R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
			R.string.loadingDynamicTips10, R.string.loadingDynamicTips10, R.string.loadingDynamicTips10 };

	/**
	 * An id array in the order the ID_ constants expect: layout at 0, then title container, title,
	 * message, content, positive, negative and close views.
	 */
	public static final int[] LOADING_DIALOG_IDS = new int[] { R.layout.loading_dialog, R.id.dialog_title_container,
			R.id.dialog_title, R.id.dialog_message, R.id.dialog_contentview, R.id.dialog_positive_button,
			R.id.dialog_negative_button, R.id.dialog_close_button, };

	public CustomDialogBuilder(Context context, int[] compoentIds, int theme) {
		init(context, compoentIds, theme);
		reset();
	}

	/**
	 * FEATURE_NO_TITLE is requested before setContentView, because Android accepts window features
	 * only before content is set. The transparent background lets the inflated layout draw its own
	 * frame.
	 */
	private void init(Context context, int[] compoentIds, int theme) {
		m_context = context;

		Log.v(TAG, "CustomDialogBuilder==init");
		m_dialog = new Dialog(m_context, theme);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
		Window mWindow = m_dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

		LayoutInflater inflater = LayoutInflater.from(m_context);

		// Inflated without a parent, then made the dialog's content; any id not found in the
		// layout leaves its field null.
		m_mainView = inflater.inflate(compoentIds[ID_MAINVIEW], null);
		m_dialog.setContentView(m_mainView);
		m_titleContainer = m_mainView.findViewById(compoentIds[ID_TITLE_CONTAINER]);
		m_title = (TextView) m_mainView.findViewById(compoentIds[ID_TITLE]);
		m_message = (TextView) m_mainView.findViewById(compoentIds[ID_MESSAGE]);
		m_contentView = (ViewGroup) m_mainView.findViewById(compoentIds[ID_CONTENTVIEW]);

		// Buttons route to this class's onClick only when the layout contains them, so a layout
		// without some button still builds.
		m_positiveButton = m_mainView.findViewById(compoentIds[ID_POSITIVEBUTTON]);
		if (m_positiveButton != null) {
			m_positiveButton.setOnClickListener(this);
		}
		m_negativeButton = m_mainView.findViewById(compoentIds[ID_NEGATIVEBUTTON]);
		if (m_negativeButton != null) {
			m_negativeButton.setOnClickListener(this);
		}
		m_closeButton = m_mainView.findViewById(compoentIds[ID_COLSE_BUTTON]);
		if (m_closeButton != null) {
			m_closeButton.setOnClickListener(this);
		}
		// Consumes the search key so it does nothing while the dialog is up; every other key falls
		// through to default handling, so back still cancels when the dialog is cancelable.
		m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});
	}

	/**
	 * Hides each optional part and clears text and the positive and negative listeners; the close
	 * button and its listener are not touched here.
	 */
	private void reset() {
		if (m_titleContainer != null) {
			m_titleContainer.setVisibility(View.GONE);
		}
		if (m_title != null) {
			m_title.setVisibility(View.GONE);
			m_title.setText(null);
		}
		if (m_message != null) {
			m_message.setVisibility(View.GONE);
			m_message.setText(null);
		}

		if (m_contentView != null) {
			m_contentView.setVisibility(View.GONE);
		}

		if (m_positiveButton != null) {
			m_positiveButton.setVisibility(View.GONE);
		}
		if (m_negativeButton != null) {
			m_negativeButton.setVisibility(View.GONE);
		}
		m_positiveButtonListener = null;
		m_negativeButtonListener = null;

	}

	public Context getContext() {
		return m_context;
	}

	/**
	 * A null title leaves the title hidden; a non-null one shows both the container and the text
	 * view.
	 */
	@Override
	public void setTitle(String title) {

		if (title != null) {
			m_titleContainer.setVisibility(View.VISIBLE);
			m_title.setVisibility(View.VISIBLE);
			m_title.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {

		setTitle(m_context.getString(titleId));
	}

	/**
	 * A scrolling movement method lets long text scroll inside the view's bounds; null text, or a
	 * layout without a message view, is ignored.
	 */
	@Override
	public void setMessage(String message) {
		if (message != null && m_message != null) {
			m_message.setVisibility(View.VISIBLE);
			m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_message.setText(message);
		}
	}

	@Override
	public void setMessage(int messageId) {
		setMessage(m_context.getString(messageId));
	}

	/**
	 * Replaces whatever was in the content container with the single given view; null leaves the
	 * container unchanged.
	 */
	@Override
	public void setContentView(View view) {
		if (view != null) {
			m_contentView.setVisibility(View.VISIBLE);
			m_contentView.removeAllViews();
			m_contentView.addView(view);
		}
	}

	/**
	 * Views added directly here stay hidden until the container is made visible, which only
	 * setContentView does.
	 */
	@Override
	public ViewGroup getContentContainer() {
		return m_contentView;
	}

	/**
	 * The positive view is cast to TextView for its label. The listener is kept for onClick and
	 * may be null, in which case a click only dismisses.
	 */
	@Override
	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		m_positiveButton.setVisibility(View.VISIBLE);
		((TextView) m_positiveButton).setText(text);
		m_positiveButtonListener = listener;
	}

	@Override
	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(m_context.getString(textId), listener);

	}

	@Override
	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		m_negativeButton.setVisibility(View.VISIBLE);
		((TextView) m_negativeButton).setText(text);
		m_negativeButtonListener = listener;
	}

	/**
	 * Shows the close view without setting any text, so it need not be a TextView.
	 */
	public void setCloseButton(DialogInterface.OnClickListener listener) {
		m_closeButton.setVisibility(View.VISIBLE);
		m_closeButtonListener = listener;
	}

	@Override
	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(m_context.getString(textId), listener);
	}

	public void setObserver(Observer observer) {
		m_observer = observer;
	}

	@Override
	public Dialog getDialog() {
		return m_dialog;
	}

	/**
	 * 设置对话框的宽度类型
	 * 
	 * @param type
	 */
	public void setWidthType(int type) {
		m_widthType = type;
	}

	/**
	 * Returns null for BUTTON_CLOSE and any other value.
	 */
	public View getButton(int which) {
		return which == BUTTON_POSITIVE ? m_positiveButton : which == BUTTON_NEGATIVE ? m_negativeButton : null;
	}

	public void setGravity(int gravity) {
		Window dialogWindow = m_dialog.getWindow();
		dialogWindow.setGravity(gravity);
	}

	public void show() {
		if (m_observer == null || m_observer.isAlive()) {
			if (!m_dialog.isShowing()) {
				// WIDTH_FIXED sets the window width to the display width minus 40 pixels, so 1080
				// becomes 1040. WIDTH_FILLPARENT uses the full display width, and
				// WIDTH_WRAPCONTENT keeps the layout's own width.
				if ((m_widthType == WIDTH_FIXED || m_widthType == WIDTH_FILLPARENT)) {
					Window dialogWindow = m_dialog.getWindow();
					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					Window window = m_dialog.getWindow();
					p.width = window.getWindowManager().getDefaultDisplay().getWidth()
							- (m_widthType == WIDTH_FIXED ? 40 : 0);
					dialogWindow.setAttributes(p);
				}

				// Exceptions from Dialog.show are logged with code 0 instead of being thrown to
				// the caller.
				try {
					m_dialog.show();
				} catch (Exception e) {
					LogWriter.logException(TAG, 0, e);
				}
			}
		}
	}

	/**
	 * Skips dismissing while the owning Activity is finishing; failures are logged with code -1
	 * rather than thrown.
	 */
	public void dismiss() {
		if (m_observer == null || m_observer.isAlive()) {
			if (m_dialog.isShowing()) {
				if (m_context instanceof Activity && ((Activity) m_context).isFinishing()) {
					return;
				}
				try {
					m_dialog.dismiss();
				} catch (Exception e) {
					LogWriter.logException(TAG, -1, e);
				}
			}
		}
	}

	/**
	 * Each button first asks the validator with its own BUTTON_ value. The close button's listener
	 * receives DialogInterface.BUTTON_NEGATIVE, so the listener sees close and negative clicks as
	 * the same button value.
	 */
	@Override
	public void onClick(View v) {
		if (v == m_positiveButton) {
			if (m_validator != null && !m_validator.validate(BUTTON_POSITIVE)) {
				return;
			}
			if (m_positiveButtonListener != null) {
				m_positiveButtonListener.onClick(m_dialog, DialogInterface.BUTTON_POSITIVE);
			}
		} else if (v == m_negativeButton) {
			if (m_validator != null && !m_validator.validate(BUTTON_NEGATIVE)) {
				return;
			}
			if (m_negativeButtonListener != null) {
				m_negativeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		} else if (v == m_closeButton) {
			if (m_validator != null && !m_validator.validate(BUTTON_CLOSE)) {
				return;
			}
			if (m_closeButtonListener != null) {
				m_closeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		}
		// Runs after the listener, so the dialog closes on every button click unless a validator
		// refused it. A listener that already dismissed is harmless, since dismiss checks
		// isShowing.
		dismiss();
	}

	public void setValidator(Validator validator) {
		m_validator = validator;
	}

	/**
	 * 设置dialog是否可以被取消掉
	 * 
	 * @param canceled
	 */
	public void setCancelable(boolean canceled) {
		if (m_dialog != null)
			m_dialog.setCancelable(canceled);
	}

	@Override
	public boolean isShowing() {
		return m_dialog.isShowing();
	}

	/**
	 * Return false to keep the dialog open and skip the button's listener.
	 */
	public interface Validator {
		public boolean validate(int which);
	}

	/**
	 * Lets the host report whether it can still show UI; while it returns false, show and dismiss
	 * do nothing.
	 */
	public interface Observer {
		public boolean isAlive();
	}

}
