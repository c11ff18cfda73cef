/*
 * Builds and dispatches the app's tools menus, with behavior branching on whether the context is
 * the Main activity. inflateMenu prepares the options menu. onMenuItemSelected forwards an item's
 * id to dispatchMenuItem, which maps ids to a timer dialog, a PDF document picker, an about box,
 * confirm dialogs backed by MaintenanceMenuListener, AdvancedModeSyncListener,
 * AdvancedModeConfirmListener or BackupConfirm, and a free-text prompt. showToolsMenu offers a
 * separate list dialog and hands taps to ModeMenuClickListener.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import scoring.main.Main;
import scoring.main.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

public class ToolsMenuHelper {
	public static boolean showToolsMenu(Context paramContext) {
		// Main gets three items starting with a literal TIMER entry, and any other context gets
		// six. ModeMenuClickListener receives the same flag because one index means different
		// things in the two lists.
		boolean bool = paramContext instanceof Main;
		String[] arrayOfString = bool ? new String[] { "TIMER",

				paramContext.getString(R.string.menu_option_acercade),
				paramContext.getString(R.string.menu_option_man_comu) }

				: new String[] {

				paramContext.getString(R.string.menu_option_documentacion),
						paramContext.getString(R.string.menu_option_acercade),
						paramContext.getString(R.string.menu_option_limpiardatos),
						paramContext.getString(R.string.menu_option_reenviar),
						paramContext.getString(R.string.menu_option_ignorar),
						paramContext.getString(R.string.menu_option_copiasegu) };

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
		localBuilder.setTitle(paramContext
				.getString(R.string.menu_option_herramientas));
		// The adapter shows each string through the spinner_item layout's textview_spinner_item
		// view.
		localBuilder.setAdapter(new ArrayAdapter(paramContext,
				R.layout.spinner_item, R.id.textview_spinner_item,
				arrayOfString), new ModeMenuClickListener(paramContext, bool));
		AlertDialog localAlertDialog = localBuilder.create();
		try {
			localAlertDialog.show();
			// setLayout(-1, -2) gives full width and wrapped height after the window exists. Any
			// failure while showing is ignored.
			localAlertDialog.getWindow().setLayout(-1, -2);
		} catch (Exception localException) {
		}
		// Always reports the request as handled, even if showing failed.
		return true;
	}

	/**
	 * For Main, MnuOpc1 is retitled TIMER with the launcher icon, MnuOpc4 is shown and MnuOpc3
	 * hidden. Elsewhere MnuOpc4 is hidden and MnuOpc3 shown. Returning true lets the menu be
	 * displayed.
	 */
	public static boolean inflateMenu(Activity activity, Menu paramMenu) {
		activity.getMenuInflater().inflate(R.layout.menu, paramMenu);

		if ((activity instanceof Main)) {
			paramMenu.findItem(R.id.MnuOpc1).setTitle("TIMER");
			paramMenu.findItem(R.id.MnuOpc1).setIcon(R.drawable.ic_launcher);
			paramMenu.findItem(R.id.MnuOpc4).setVisible(true);
			paramMenu.findItem(R.id.MnuOpc3).setVisible(false);
		} else {
			paramMenu.findItem(R.id.MnuOpc4).setVisible(false);
			paramMenu.findItem(R.id.MnuOpc3).setVisible(true);
		}

		return true;
	}

	public static boolean onMenuItemSelected(Context paramContext,
			MenuItem paramMenuItem) {
		return dispatchMenuItem(paramContext, paramMenuItem,
				paramMenuItem.getItemId());
	}

	/**
	 * paramMenuItem is never read, and only paramInt picks the action. The valid app state is
	 * fetched up front for the sync, ignore and text-input listeners.
	 */
	@SuppressLint("NewApi")
	public static boolean dispatchMenuItem(Context context,
			MenuItem paramMenuItem, int paramInt) {
		boolean flag = true;
		AppState state = App.getValidState();

		switch (paramInt) {
			// MnuOpc1 means the timer in Main and the document list elsewhere, matching how
			// inflateMenu labels it.
			case R.id.MnuOpc1:
				if ((context instanceof Main)) {
					TimerDialog localTimerDialog = new TimerDialog(context);
					try {
						localTimerDialog.show();
					} catch (Exception localException2) {
					}
				} else if (Environment.getExternalStorageState().equals(
						"mounted")) {
					File localFile2 = new File(
							Environment.getExternalStorageDirectory()
									+ "/MSSC DOC");
					if (localFile2.isDirectory()) {
						ArrayList localArrayList = new ArrayList();
						File[] arrayOfFile = localFile2.listFiles();
						int i = 0;

						for (; i < arrayOfFile.length; i++) {
							File localFile3 = arrayOfFile[i];
							// Only regular files whose extension is pdf in any letter case are
							// kept, by base name. For example, Rules.PDF qualifies, while
							// notes.txt and subfolders do not.
							if ((localFile3.isFile())
									&& (MsscUtils.getExtension(localFile3)
									.toLowerCase().equals("pdf"))) {
								localArrayList.add(MsscUtils
										.getBaseName(localFile3));
							}
						}

						// An empty list and the lack of a PDF viewer each end in an info dialog
						// instead of the picker.
						if (localArrayList.size() == 0) {
							Dialogs
									.showInfoDialog(
											context,
											context.getString(R.string.menu_option_documentacion),
											context.getString(R.string.menu_option_documentacion_no));
						} else if (!MsscUtils.hasPdfViewer(context)) {
							Dialogs
									.showInfoDialog(
											context,
											context.getString(R.string.menu_option_documentacion),
											context.getString(R.string.menu_option_documentacion_noviewes));
						} else {
							AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
							localBuilder.setTitle(context
									.getString(R.string.menu_option_herramientas));
							// The same array feeds the adapter and DocumentPickListener, so a
							// tapped index refers to the same name in both.
							final String[] arrayOfString = (String[]) localArrayList
									.toArray(new String[0]);
							localBuilder
									.setAdapter(
											new ArrayAdapter(
													context,
													R.layout.spinner_item,
													R.id.textview_spinner_item,
													arrayOfString),
											new DocumentPickListener(context,
													arrayOfString));
							AlertDialog localAlertDialog = localBuilder
									.create();
							try {
								localAlertDialog.show();
								localAlertDialog.getWindow().setLayout(-1, -2);
							} catch (Exception localException1) {
							}
						}
					}
				}
				break;
			case R.id.MnuOpc2:
				Dialogs.showAboutDialog(context);
				break;
			// The maintenance, sync, ignore and backup items only open confirm dialogs, and the
			// work happens in the listeners passed to them.
			case R.id.SubMnuOpc1:
				Dialogs.showConfirmDialog(
						context,
						context.getString(R.string.menu_modo_avanzado_mantenimiento_bbdd),
						context.getString(R.string.menu_aviso_importante)
								+ context
								.getString(R.string.menu_desea_borrar_todos_los_datos_locales),
						true,
						context.getString(R.string.btn_eliminar),
						context.getString(R.string.btn_Cancelar),
						new MaintenanceMenuListener(), null);
				break;
			case R.id.SubMnuOpc2:
				Dialogs.showConfirmDialog(context,
						context.getString(R.string.menu_sync_modo_avanzado),
						context.getString(R.string.menu_aviso_importante)
								+ context.getString(R.string.menu_sync_det),
						true, context.getString(R.string.btn_reenviar), context
								.getString(R.string.btn_Cancelar),
						new AdvancedModeSyncListener(state), null);
				break;
			case R.id.SubMnuOpc3:
				Dialogs.showConfirmDialog(context,
						context.getString(R.string.menu_sync_modo_avanzado),
						context.getString(R.string.menu_aviso_importante)
								+ context.getString(R.string.menu_datos_pend_det),
						true, context.getString(R.string.btn_ignorar), context
								.getString(R.string.btn_Cancelar),
						new AdvancedModeConfirmListener(state), null);
				break;
			case R.id.SubMnuOpc4:
				Dialogs.showConfirmDialog(context,
						context.getString(R.string.menu_modo_avanzado_bbdd),
						context.getString(R.string.menu_aviso_importante)
								+ context
								.getString(R.string.menu_bbdd_desea_realizar),
						true,
						context.getString(R.string.btn_realizar_copia),
						context.getString(R.string.btn_Cancelar),
						new BackupConfirm(), null);
				break;
			case R.id.MnuOpc4:
				// A fresh EditText is the dialog's content and is handed to TextInputSaveListener
				// with the state and context. Cancel uses DismissListener, and any failure to show
				// is ignored.
				EditText localEditText = new EditText(context);
				try {
					new AlertDialog.Builder(context)
							.setTitle(
									context.getString(R.string.menu_option_herramientas))
							.setView(localEditText)
							.setPositiveButton(
									context.getString(R.string.btn_continuar),
									new TextInputSaveListener(localEditText,
											state, context))
							.setNegativeButton(
									context.getString(R.string.btn_Cancelar),
									new DismissListener()).show();
				} catch (Exception localException3) {
				}
				break;
			// Any other id falls through here, so the method returns false.
			default:
				flag = false;
		}

		return flag;
	}
}
