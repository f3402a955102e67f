package org.zendarex.develop.plugin.dialog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.PluginInstance;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Eclipse MessageDialogの機能を拡張したダイアログクラス
 *  新たな機能は以下の通り
 *   ・表示後一定時間のボタンの自動無効化
 *   ・詳細の非表示、クリック時の表示
 *   ・警告、エラーなどのアイコン表示
 *   ・エラー時に例外スタックを表示
 *   ・文字列での詳細の表示・非表示時のダイアログサイズの切替
 *   ・URLリンク化(クリックで開く)
 */
public class MessageDialog extends Dialog {

	////////////////////////////////////////////////////////////
	// ダイアログ種別
	////////////////////////////////////////////////////////////
	/** 選択旗上げ用[情報] */
	protected static final short TYPE_INFORMATION = 0;

	/** 選択旗上げ用[確認] */
	protected static final short TYPE_CONFIRMATION = 1;

	/** 選択旗上げ用[警告] */
	protected static final short TYPE_WARNING = 2;

	/** 選択旗上げ用[エラー] */
	protected static final short TYPE_ERROR = 3;

	/** 選択旗上げ用[確認] */
	protected static final short TYPE_CONFIRMATION_WITH_CANCEL = 4;

	/** 選択旗上げ用[入力テキスト] */
	protected static final short TYPE_INPUTTEXT = 5;



	////////////////////////////////////////////////////////////
	// 情報ダイアログ
	////////////////////////////////////////////////////////////
	/**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     */
	public static void openInformation(Shell shell, String title, String message) {
	    openInformation(shell, title, message, null, 0, false);
    }
	
    /**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openInformation(Shell shell, String title, String message, int intervalSec) {
        openInformation(shell, title, message, null, intervalSec, false);
    }

    /**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     */
    public static void openInformation(Shell shell, String title, String message, String detailMessage) {
        openInformation(shell, title, message, detailMessage, 0, false);
    }

    /**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openInformation(Shell shell, String title, String message, String detailMessage, boolean showDetail) {
        openInformation(shell, title, message, detailMessage, 0, showDetail);
    }

    /**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openInformation(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        openInformation(shell, title, message, detailMessage, intervalSec, false);
    }

    /**
     * シンプルな情報ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openInformation(Shell shell, String title, String message, String detailMessage, int intervalSec, boolean showDetail) {
        // The instance is built and configured here; open() blocks until the dialog closes because
        // blockOnOpen is left at its Dialog default. Every setter must run before open(), since
        // the shell, message label and buttons read these fields while they are created.
        MessageDialog mda = new MessageDialog(shell, TYPE_INFORMATION);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setIntervalSec(intervalSec);
        mda.setShowDetail(showDetail);
        mda.open();
    }



    ////////////////////////////////////////////////////////////
    // 警告ダイアログ
    ////////////////////////////////////////////////////////////
    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     */
    public static void openWarning(Shell shell, String title, String message) {
        openWarning(shell, title, message, null, 0, false);
    }

    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openWarning(Shell shell, String title, String message, int intervalSec) {
        openWarning(shell, title, message, null, intervalSec, false);
    }

    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     */
    public static void openWarning(Shell shell, String title, String message, String detailMessage) {
        openWarning(shell, title, message, detailMessage, 0, false);
    }

    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openWarning(Shell shell, String title, String message, String detailMessage, boolean showDetail) {
        openWarning(shell, title, message, detailMessage, 0, showDetail);
    }

    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openWarning(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        openWarning(shell, title, message, detailMessage, intervalSec, false);
    }

    /**
     * シンプルな警告ダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openWarning(Shell shell, String title, String message, String detailMessage, int intervalSec, boolean showDetail) {
        // Same sequence as the information variant; only the dialog type, and therefore the icon,
        // differs.
        MessageDialog mda = new MessageDialog(shell, TYPE_WARNING);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setIntervalSec(intervalSec);
        mda.setShowDetail(showDetail);
        mda.open();
    }



    ////////////////////////////////////////////////////////////
    // エラーダイアログ
    ////////////////////////////////////////////////////////////
    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param exception Throwableクラス
     */
    public static void openError(Shell shell, String title, Throwable exception) {
        openError(shell, title, null, null, exception, 0, false);
    }


    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param exception Throwableクラス
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openError(Shell shell, String title, Throwable exception, int intervalSec) {
        openError(shell, title, null, null, exception, intervalSec, false);
    }


    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     */
    public static void openError(Shell shell, String title, String message) {
        openError(shell, title, message, null, null, 0, false);
    }


    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openError(Shell shell, String title, String message, int intervalSec) {
        openError(shell, title, message, null, null, intervalSec, false);
    }


    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     */
    public static void openError(Shell shell, String title, String message, String detailMessage) {
        openError(shell, title, message, detailMessage, null, 0, false);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, boolean showDetail) {
        openError(shell, title, message, detailMessage, null, 0, showDetail);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        openError(shell, title, message, detailMessage, null, intervalSec, false);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, int intervalSec, boolean showDetail) {
        openError(shell, title, message, detailMessage, null, intervalSec, showDetail);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param exception Throwableクラス
     */
    public static void openError(Shell shell, String title, String message, Throwable exception) {
        openError(shell, title, message, null, exception, 0, false);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param exception Throwableクラス
     * @param intervalSec 表示後のボタン有効化間隔
     */
    public static void openError(Shell shell, String title, String message, Throwable exception, int intervalSec) {
        openError(shell, title, message, null, exception, intervalSec, false);
    }


    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param exception Throwableクラス
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, Throwable exception) {
        openError(shell, title, message, detailMessage, exception, 0, false);
    }



    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param exception Throwableクラス
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, Throwable exception, boolean showDetail) {
        openError(shell, title, message, detailMessage, exception, 0, showDetail);
    }

    /**
     * シンプルなエラーダイアログを表示します
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param exception Throwableクラス
     * @param intervalSec 表示後のボタン有効化間隔
     * @param showDetail 詳細表示／非表示 (trueで表示)
     */
    public static void openError(Shell shell, String title, String message, String detailMessage, Throwable exception, int intervalSec, boolean showDetail) {
        // The exception is stored separately from detailMessage. An error dialog with a non-null
        // exception always gets a detail button, and the stack trace is appended to any detail
        // text.
        MessageDialog mda = new MessageDialog(shell, TYPE_ERROR);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setException(exception);
        mda.setIntervalSec(intervalSec);
        mda.setShowDetail(showDetail);
        mda.open();
    }




    ////////////////////////////////////////////////////////////
    // Yes・Noボタン付き確認ダイアログ
    ////////////////////////////////////////////////////////////
    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message) {
        return openConfirm(shell, title, message, null, 0, false);
    }
    
    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param intervalSec 表示後のボタン有効化間隔
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message, int intervalSec) {
        return openConfirm(shell, title, message, null, intervalSec, false);
    }

    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message, String detailMessage) {
        return openConfirm(shell, title, message, detailMessage, 0, false);
    }

    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param showDetail 詳細表示／非表示 (trueで表示)
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message, String detailMessage, boolean showDetail) {
        return openConfirm(shell, title, message, detailMessage, 0, showDetail);
    }

    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        return openConfirm(shell, title, message, detailMessage, intervalSec, false);
    }

    /**
     * Yes・Noボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @param showDetail 詳細表示／非表示 (trueで表示)
     * @return 結果
     */
    public static boolean openConfirm(Shell shell, String title, String message, String detailMessage, int intervalSec, boolean showDetail) {
        // Only OK_ID counts as yes. The No button (CLOSE_ID), the window close box and Escape all
        // return false.
        boolean rt = false;

        MessageDialog mda = new MessageDialog(shell, TYPE_CONFIRMATION);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setIntervalSec(intervalSec);
        mda.setShowDetail(showDetail);

        // open() returns the return code set in buttonPressed: OK_ID from the Yes button, CLOSE_ID
        // from No.
        switch (mda.open()) {
	        case IDialogConstants.OK_ID : {
	        	rt = true;
	        	break;
	        }
	        default : {
	        	rt = false;
	        	break;
	        }
        }
        return rt;
    }





    ////////////////////////////////////////////////////////////
    // Yes・No・Cancelボタン付き確認ダイアログ
    ////////////////////////////////////////////////////////////

    /**
     * Yes・No・Cancelボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @return 結果　(SWT.YES / SWT.NO / SWT.CANCEL)
     */
    public static int openConfirmWithCancel(Shell shell, String title, String message) {
        return openConfirmWithCancel(shell, title, message, null, 0);
    }

    /**
     * Yes・No・Cancelボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @return 結果　(SWT.YES / SWT.NO / SWT.CANCEL)
     */
    public static int openConfirmWithCancel(Shell shell, String title, String message, String detailMessage) {
        return openConfirmWithCancel(shell, title, message, detailMessage, 0);
    }

    /**
     * Yes・No・Cancelボタン付き確認ダイアログを表示します。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @return 結果　(SWT.YES / SWT.NO / SWT.CANCEL)
     */
    public static int openConfirmWithCancel(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        // Starts as CANCEL so that any return code other than OK_ID or CLOSE_ID, including closing
        // the window, reports cancel.
        int rt = SWT.CANCEL;

        MessageDialog mda = new MessageDialog(shell, TYPE_CONFIRMATION_WITH_CANCEL);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setIntervalSec(intervalSec);

        // Maps JFace button ids to SWT constants. OK_ID gives SWT.YES, CLOSE_ID gives SWT.NO, and
        // everything else gives SWT.CANCEL.
        switch (mda.open()) {
	        case IDialogConstants.OK_ID : {
	        	rt = SWT.YES;
	        	break;
	        }
	        case IDialogConstants.CLOSE_ID : {
	        	rt = SWT.NO;
	        	break;
	        }
	        default : {
	        	rt = SWT.CANCEL;
	        	break;
	        }
        }
        return rt;
    }





    ////////////////////////////////////////////////////////////
    // テキスト入力付き確認ダイアログ
    ////////////////////////////////////////////////////////////

    /**
     * テキスト入力付きダイアログを表示します。
     * OKまたはNoが押された場合自動的にダイアログがクローズします。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @return 入力文字列。No・キャンセルの場合はnull
     */
    public static String openInputTextWithCancel(Shell shell, String title, String message) {
        return openInputTextWithCancel(shell, title, message, null, 0);
    }

    /**
     * テキスト入力付きダイアログを表示します。
     * OKまたはNoが押された場合自動的にダイアログがクローズします。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @return 入力文字列。No・キャンセルの場合はnull
     */
    public static String openInputTextWithCancel(Shell shell, String title, String message, String detailMessage) {
        return openInputTextWithCancel(shell, title, message, detailMessage, 0);
    }

    /**
     * テキスト入力付きダイアログを表示します。
     * OKまたはNoが押された場合自動的にダイアログがクローズします。
     *
     * @param shell 元となる親シェル
     * @param title タイトルバー文字列
     * @param message メッセージ
     * @param detailMessage メッセージ の詳細の文字列
     * @param intervalSec 表示後のボタン有効化間隔
     * @return 入力文字列。No・キャンセルの場合はnull
     */
    public static String openInputTextWithCancel(Shell shell, String title, String message, String detailMessage, int intervalSec) {
        // Stays null unless OK was pressed. A caller can therefore tell an empty input ("") apart
        // from a No or Cancel (null).
        String rt = null;

        MessageDialog mda = new MessageDialog(shell, TYPE_INPUTTEXT);
        mda.setTitleString(title);
        mda.setMessageString(message);
        mda.setDetailMessageString(detailMessage);
        mda.setIntervalSec(intervalSec);

        switch (mda.open()) {
	        case IDialogConstants.OK_ID : {
	        	// The text was copied into inputTextString in buttonPressed before the shell was
	        	// disposed. Reading the Text widget at this point would be too late.
	        	rt = mda.getInputTextString();
	        	break;
	        }
	        case IDialogConstants.CLOSE_ID : {
	        	rt = null;
	        	break;
	        }
	        default : {
	        	rt = null;
	        	break;
	        }
        }

        return rt;
    }






    ////////////////////////////////////////////////////////////
    // インスタンス変数
    ////////////////////////////////////////////////////////////
    protected Point normalSize = new Point(500, 180);
    /**
     * Shell size used while the detail area is shown. normalSize is restored when it is hidden
     * again.
     */
    protected Point detailSize = new Point(550, 400);

    protected short openType = TYPE_INFORMATION;
    protected String titleString = "Dialog";
    protected String messageString = null;
    protected String detailMessageString = null;
    protected Throwable exception = null;
    protected Image mainImage = null;

    protected boolean isShowDetail = false;
    protected Text inputText = null;
    protected StyledText detailText = null;
    protected int intervalSec = 0;
    /**
     * Holds a reference to this dialog so the anonymous mouse listener can reach the dialog's
     * shell when reporting a link error.
     */
    protected MessageDialog self = null;
    protected String inputTextString = null;


    /**
     * Buttons whose enabled state follows the delay timer. The details button is never added, so
     * it stays usable while the others are disabled.
     */
    protected List<Control> buttonList = new ArrayList<Control>();


    ////////////////////////////////////////////////////////////
    // コンストラクタ
    ////////////////////////////////////////////////////////////
    /**
     * protected用
     *
     * @param parent 親シェル
     * @param openType メインボタンの選択
     * @see TYPE_INFORMATION,TYPE_CONFIRMATION,TYPE_WARNING,TYPE_ERROR,TYPE_INPUTTEXT
     */
    protected MessageDialog(Shell parent, short openType) {
        super(parent);
        this.openType = openType;
        // SYSTEM_MODAL blocks input to other windows while the dialog is open. RESIZE lets the
        // user enlarge the shell when the detail text is shown.
        setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.SYSTEM_MODAL);

        String imageFileName = null;

        // TYPE_INFORMATION, TYPE_INPUTTEXT and any unknown value all fall to the information icon.
        switch (openType) {
        case TYPE_CONFIRMATION :  {
            imageFileName = "32_Confirm.png";
            break;
        }
        case TYPE_CONFIRMATION_WITH_CANCEL :  {
            imageFileName = "32_Confirm.png";
            break;
        }
        case TYPE_WARNING : {
            imageFileName = "32_Warning.png";
            break;
        }
        case TYPE_ERROR : {
            imageFileName = "32_Error.png";
            break;
        }
        default : {
            imageFileName = "32_Information.png";
            break;
        }
        }

        // The image comes from PluginInstance, so this dialog does not dispose it.
        mainImage = PluginInstance.getInstance().getImage("icons/common/" + imageFileName);
        self = this;

    }


    ////////////////////////////////////////////////////////////
    // スーパークラスメソッドオーバーライド
    ////////////////////////////////////////////////////////////
    /**
     * シェルを設定する。
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(titleString);
        // Sized to normalSize first, even when the detail area starts open. createDetailMessage
        // later enlarges the shell to detailSize.
        shell.setSize(normalSize);

        // 親シェルの位置・サイズ
        Point parentLocation = null;
        Point parentSize = null;

        // With no parent shell, the dialog centres on its own location and size.
        if (shell.getParent() != null) {
            parentLocation = shell.getParent().getLocation();
            parentSize = shell.getParent().getSize();
        } else {
            parentLocation = shell.getLocation();
            parentSize = shell.getSize();
        }

        // Horizontally, the dialog is centred using the normal width. Vertically, the detail
        // height is used. Example: a parent at y=100 with height 800 gives 100 + (400 - 200) =
        // 300.
        shell.setLocation(
            parentLocation.x + ((parentSize.x / 2) - (normalSize.x / 2)),
            parentLocation.y + ((parentSize.y / 2) - (detailSize.y / 2))
        );

    }


    /**
     * シェルの子を生成する。
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);

        // layout
        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        gl.marginTop = 10;
        gl.marginBottom = 10;
        gl.marginLeft = 10;
        gl.marginRight = 10;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        // Two columns: the icon sits in the first and the message in the second. Widgets that must
        // start on a new row have to fill the icon column first.
        gl.numColumns = 2;
        composite.setLayout(gl);

        // main images
        addIcon(composite);

        // main message
        addMessageLabel(composite);

        // Added before the detail area so the input field stays directly under the message.
        if (openType == TYPE_INPUTTEXT) {
        	addInputText(composite);
        }

        // if needed detail
        if (isShowDetail == true) {
            createDetailMessage(composite);
        }

        return composite;
    }

    /**
     * アイコンを表示
     * @param parent
     */
    private void addIcon(Composite parent) {
        GridData gd = new GridData();
        gd.heightHint = 32;
        gd.widthHint = 32;
        // GRAB_VERTICAL is a style constant used here as an alignment value.
        gd.verticalAlignment = GridData.GRAB_VERTICAL;
        gd.horizontalAlignment = SWT.LEFT;

        Label iconLabel = new Label(parent, SWT.NULL);
        iconLabel.setImage(mainImage);
        iconLabel.setLayoutData(gd);
    }

    /**
     * メインメッセージを表示
     * @param parent
     */
    private void addMessageLabel(Composite parent) {
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;

        // For an error dialog with no message, or an empty one, the exception's message is used
        // instead. This writes back into messageString.
        if (openType == TYPE_ERROR && exception != null) {
            if (messageString == null || messageString.length() <= 0) {
                messageString = exception.getMessage();
            }
        }

        Label messageLabel = new Label(parent, SWT.WRAP);
        // A null message (for example an exception whose message is null) leaves the label empty
        // rather than passing null to setText.
        if (messageString != null) {
            messageLabel.setText(messageString);
        }
        messageLabel.setLayoutData(gd);
        ResourceFactory.applyFontStyle(messageLabel, "BASE_TEXT_FONT");
    }

    /**
     * インプットテキストを表示
     * @param parent
     */
    private void addInputText(Composite parent) {
    	// An empty label fills the icon column so that the text field lands in the message column.
    	new Label(parent, SWT.NONE);
    	GridData gd = new GridData(SWT.FILL,SWT.CENTER,true,true);

        this.inputText = new Text(parent, SWT.BORDER);
        inputText.setLayoutData(gd);
        // applyFont and applyFontStyle are both applied to the input field, while the other
        // widgets here get applyFontStyle only.
        ResourceFactory.applyFont(inputText, "BASE_TEXT_FONT");
        ResourceFactory.applyFontStyle(inputText, "BASE_TEXT_FONT");
    }


    /**
     * 詳細文字列表示
     */
    protected void createDetailMessage(Composite parent) {
        // The shell is enlarged before the detail widget is added, so the new layout has room for
        // it.
        super.getShell().setSize(detailSize);

        // 詳細
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        // Spans both columns so the detail text sits below the icon and the message across the
        // full width.
        gd.horizontalSpan = 2;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;

        String detailText = null;
        // For errors, any detail text comes first, followed by a blank line and then the full
        // stack trace.
        if (openType == TYPE_ERROR && exception != null) {
            StringWriter sw = null;
            try {
                sw = new StringWriter();
                if (detailMessageString != null) {
                    sw.write(detailMessageString + "\n\n");
                }
                exception.printStackTrace(new PrintWriter(sw));
                detailText = sw.toString();
            } finally {
                if (sw != null) {
                    // StringWriter.close has no effect, but IOException is declared and must be
                    // caught.
                    try { sw.close(); } catch (IOException e) { }
                }
            }
        } else {
            detailText = detailMessageString;
        }

        this.detailText = new StyledText(parent,
        		SWT.MULTI |
        		SWT.BORDER |
        		SWT.V_SCROLL |
        		SWT.H_SCROLL |
        		SWT.FLAT
        );
        this.detailText.setMargins(5, 0, 5, 0);

        // detailText can be null here when the dialog is not an error dialog and has no detail
        // message.
        this.detailText.setText(detailText);
        // Link ranges are offsets into the same string that was just set, so the StyleRange
        // positions line up with the widget contents.
        setHttpLinkDetail(detailText);

        this.detailText.setEditable(false);
        this.detailText.setLayoutData(gd);
        ResourceFactory.applyFontStyle(this.detailText, "BASE_TEXT_FONT");

        parent.layout();
    }


    /**
     * 詳細テキストがHTTPリンクだったらリンクをつける
     *
     * @param linkStr
     */
    protected void setHttpLinkDetail(String linkStr) {
        // Null or empty text produces no styles and no mouse listener.
        if (linkStr == null || linkStr.length() <= 0) {
            return;
        }

        final List<Point> links = new ArrayList<Point>();
        // The URL ends at the first character outside the allowed set, such as a space, a closing
        // parenthesis or a quote. A trailing period or comma is included in the link.
        Pattern tagPattern = Pattern.compile("(http|https|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]+");
        Matcher matcher = tagPattern.matcher(linkStr);
        while (matcher.find()) {
            // Each Point stores a start offset (inclusive) and an end offset (exclusive) for one
            // link. The click handler reuses these values for substring.
            links.add(
                    new Point(matcher.start(), matcher.end())
            );
            // create new StyleRange
            StyleRange sr = new StyleRange();
            // add underline in link style
            try {
                // UNDERLINE_LINK is looked up by reflection so the code also runs on SWT versions
                // without that constant. If the lookup fails, the range is still underlined with
                // the default style.
                sr.underlineStyle = SWT.class.getField("UNDERLINE_LINK").getInt(null);
            } catch (Exception e) {
                sr.underlineStyle = SWT.NONE;
            }
            sr.start = matcher.start();
            sr.length = matcher.end() - matcher.start();
            sr.underline = true;
            // change color
            sr.foreground = ColorFactory.getInstance().getColor("COLOR_BLUE");
            // apply StyleRange
            detailText.setStyleRange(sr);
        }

        // クリックでリンクを外部ブラウザで開く
        if (links != null && links.size() > 0) {
	        detailText.addMouseListener(new MouseAdapter() {
	            @Override
	            public void mouseUp(MouseEvent e) {
	                super.mouseUp(e);
	                // The click position is taken from the caret offset. That offset is only
	                // updated on mouse down, and it has already moved by mouseUp.
	                int currentIndex = detailText.getCaretOffset();
	                Point point = null;
	                for (Iterator<Point> it = links.iterator(); it.hasNext(); ) {
	                    point = (Point)it.next();
	                    // The end is compared with <=, so a click just after the last character of
	                    // a link still opens it.
	                    if (point.x <= currentIndex && currentIndex <= point.y) {
	                        break;
	                    }
	                    point = null;
	                }

	                if (point != null) {
	                    // linkStr is the string passed in, which is identical to the widget text,
	                    // so the offsets are valid for it.
	                    String strLink = linkStr.substring(point.x, point.y);
	                    try {
	                        PlatformUI.getWorkbench()
		                        .getBrowserSupport()
		                        .getExternalBrowser()
		                        .openURL(new URL(strLink));
	                    } catch (PartInitException ex) {
	                        // Link failures open a new error dialog whose parent is this dialog's
	                        // shell, showing the stack trace.
	                        MessageDialog.openError(self.getShell(), "Exception", ex.getMessage(), ex);
	                    } catch (MalformedURLException ex) {
	                        MessageDialog.openError(self.getShell(), "Exception", ex.getMessage(), ex);
	                    }
	                }
	            }
	        });
        }
    }

    /**
     * 詳細テキスト部分を除去
     */
    protected void disposeDetailMessage() {
        // Only the widget is removed. The mouse listener goes away with it, and a later show
        // creates a new widget with new links.
        detailText.dispose();
        super.getShell().setSize(normalSize);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Yes always uses OK_ID and No uses CLOSE_ID. The static open methods rely on this mapping
        // to interpret the return code.
        switch (openType) {
            case TYPE_CONFIRMATION : {
                buttonList.add( createButton(parent, IDialogConstants.OK_ID, NLS_Constants.DIALOG_YES, true) );
                buttonList.add( createButton(parent, IDialogConstants.CLOSE_ID, NLS_Constants.DIALOG_NO, false) );
                break;
            }
            case TYPE_CONFIRMATION_WITH_CANCEL : {
                buttonList.add( createButton(parent, IDialogConstants.OK_ID, NLS_Constants.DIALOG_YES, true) );
                buttonList.add( createButton(parent, IDialogConstants.CLOSE_ID, NLS_Constants.DIALOG_NO, false) );
                buttonList.add( createButton(parent, IDialogConstants.CANCEL_ID, NLS_Constants.DIALOG_CANCEL, false) );
                break;
            }
            case TYPE_INPUTTEXT : {
                buttonList.add( createButton(parent, IDialogConstants.OK_ID, NLS_Constants.DIALOG_YES, true) );
                buttonList.add( createButton(parent, IDialogConstants.CLOSE_ID, NLS_Constants.DIALOG_NO, false) );
                break;
            }
            case TYPE_INFORMATION :
            case TYPE_WARNING :
            case TYPE_ERROR :
            default : {
                buttonList.add( createButton(parent, IDialogConstants.OK_ID, NLS_Constants.DIALOG_OK, true) );
                break;
            }
        }

        // ボタン有効化遅延設定
        if (this.intervalSec > 0 && buttonList != null && buttonList.size() > 0) {
        	setButtonsEnabled(false);
	        // A daemon timer, so a pending task cannot keep the JVM alive. It is cancelled after
	        // one run, which ends its thread.
	        final Timer disableTimer = new Timer("DisableTimer", true);
	        disableTimer.schedule(
	            new TimerTask() {
	                public void run() {
	                    try {
	                        // Timer runs on a background thread, so re-enabling must go through
	                        // the UI thread. setButtonsEnabled skips buttons that were disposed if
	                        // the dialog closed first.
	                        Display.getDefault().asyncExec(new Runnable() {
	                            public void run() {
	                                setButtonsEnabled(true);
	                                disableTimer.cancel();
	                            }
	                        });
	                    } catch (Exception e) {
	                        // error
	                        e.printStackTrace();
	                    }
	                }
	            },
	            this.intervalSec * 1000L
	        );
        }

        // 詳細ボタン
        if ((detailMessageString != null && detailMessageString.length() > 0) || (openType == TYPE_ERROR && this.exception != null)) {
            String btnTitle = NLS_Constants.DIALOG_DETAIL + " >>";
            // The button label reflects the initial state: ">>" means hidden and "<<" means shown.
            if (isShowDetail) {
                btnTitle = NLS_Constants.DIALOG_DETAIL + " <<";
            }
            // Created as a default button, passing true here.
            createButton(parent, IDialogConstants.DETAILS_ID, btnTitle, true);
        }
        ((Composite)this.getDialogArea()).getParent().layout();
    }

    private void setButtonsEnabled(boolean enable) {
    	for (Control btn : buttonList) {
			// Buttons may already be disposed when the timer callback runs after the dialog has
			// closed.
			if (btn != null && btn.isDisposed() == false) {
				btn.setEnabled(enable);
			}
		}
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
            case IDialogConstants.OK_ID : {
                // The input is captured before super.buttonPressed closes the dialog and disposes
                // the Text widget.
                if (inputText != null) {
                    this.inputTextString = inputText.getText();
                }
                break;
            }
            case IDialogConstants.CLOSE_ID : {
            	// Dialog.buttonPressed has no handling for CLOSE_ID, so the return code and the
            	// close are set here. The super call afterwards then sees an already closed
            	// dialog.
            	setReturnCode(IDialogConstants.CLOSE_ID);
            	close();
            	break;
            }
            // Toggles the detail area without closing. The super call below ignores DETAILS_ID.
            case IDialogConstants.DETAILS_ID : {
                Button btn = getButton(IDialogConstants.DETAILS_ID);
                if (isShowDetail) {
                    disposeDetailMessage();
                    btn.setText(NLS_Constants.DIALOG_DETAIL + " >>");
                    isShowDetail = false;
                } else {
                    // Rebuilds the detail widget from the current fields each time, so the text
                    // and links are recomputed.
                    createDetailMessage((Composite)getDialogArea());
                    btn.setText(NLS_Constants.DIALOG_DETAIL + " <<");
                    isShowDetail = true;
                }
                break;
            }
        }
        // Reached for every id. For OK_ID it produces okPressed and for CANCEL_ID cancelPressed,
        // each of which closes the dialog with its own return code.
        super.buttonPressed(buttonId);
    }


    ////////////////////////////////////////////////////////////
    // setter / getter
    ////////////////////////////////////////////////////////////
    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }

    public void setDetailMessageString(String detailMessageString) {
        this.detailMessageString = detailMessageString;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setIntervalSec(int intervalSec) {
        // Only a positive value causes the buttons to be disabled at first.
        this.intervalSec = intervalSec;
    }

    public void setShowDetail(boolean isShowDetail) {
        // Read once when the dialog area is created. After open(), the details button drives the
        // state.
        this.isShowDetail = isShowDetail;
    }

    public String getInputTextString() {
        return this.inputTextString;
    }
}
