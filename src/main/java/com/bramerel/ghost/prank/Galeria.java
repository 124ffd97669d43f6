/*
 * Shows the files found in the BASE folder on external storage as a grid of thumbnails, and lets
 * the user view, share, set as or delete the chosen one. The adapter's constructor fills mList
 * through rellenarLista, and getView decodes each entry and tags its cell with the position. When
 * a context menu opens, that tag is copied into mPosition, which every do* action uses to rebuild
 * the file path. After a delete, the list is rebuilt and the grid redrawn.
 */
package com.bramerel.ghost.prank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

public class Galeria extends Anuncios {

	/**
	 * Ends with a slash so the relative names kept in mList can be appended directly to build full
	 * paths.
	 */
	public static final String BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GhostInYourPhoto/";

	/**
	 * Names relative to BASE, indexed by grid position. After rellenarLista it is never empty,
	 * because a placeholder entry is added.
	 */
	private ArrayList<String> mList;
	private File[] mListFiles;
	/**
	 * Written by onCreateContextMenu and read later by the do* actions, so a menu must have been
	 * opened before any action runs.
	 */
	private int mPosition;
	int pantalla;

	GridView grvFiles;
	LinearLayout banner;

	private void doAssignToContact() {
		Uri destination = Uri.fromFile(new File(BASE + mList.get(mPosition)));
		Intent result = new Intent(Intent.ACTION_ATTACH_DATA);
		result.setDataAndType(destination, "image/jpg");
		result.putExtra("mimeType", "image/jpg");
		startActivityForResult(Intent.createChooser(result, "Set As"), 200);
	}

	private void doRemove() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove...");
		builder.setMessage("Do you want remove this file?");
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Runs only when OK is pressed. Rebuilding mList and then invalidating the
						// views makes the grid pick up the new count and entries.
						File f = new File(BASE + mList.get(mPosition));
						f.delete();
						rellenarLista();
						grvFiles.invalidateViews();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void doShare() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(BASE + mList.get(mPosition))));
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, "Send..."));
		
	}

	private void doView() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(BASE + mList.get(mPosition))),
				"image/*");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
	    // Starts Comenzar explicitly and finishes this activity rather than popping the back
	    // stack. The zero transition values suppress the animation.
	    Intent intent = new Intent(Galeria.this, Comenzar.class);
	    startActivity(intent);
	    overridePendingTransition(0, 0);
	    finish();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opc1:
			doView();
			return true;
		case R.id.opc2:
			doShare();
			return true;
		case R.id.opc3:
			doAssignToContact();
			return true;
		case R.id.opc4:
			doRemove();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		banner(banner);
		
		grvFiles = (GridView) findViewById(R.id.grvFiles);
		grvFiles.setAdapter(new ImageAdapter(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Choose Action");
		getMenuInflater().inflate(R.menu.menu_gallery_files, menu);
		// The cast relies on getView having stored the cell's position as an Integer tag.
		mPosition = (Integer) v.getTag();
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private void rellenarLista() {
		mList = new ArrayList<String>();
		File root = new File(BASE);
		mListFiles = root.listFiles();
		if (mListFiles != null) {
			for (File file : mListFiles) {
				if (!file.isDirectory()) {
					// Relativizing against the BASE URI leaves just the entry's name, e.g. BASE +
					// "a.jpg" becomes "a.jpg". Directories are skipped.
					String relativePath = new File(BASE).toURI().relativize(
							file.toURI()).getPath();
					mList.add(relativePath);
				}
			}
		}
		// Keeps the grid at one cell or more when the folder is missing, unreadable or holds no
		// files.
		if (mList.size() == 0) {
			mList.add("Files not found");
		}
	}

	public class ImageAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
			// Filling the list here ensures mList exists before the grid first calls getCount.
			rellenarLista();
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				// Cells are square, a quarter of the screen width, e.g. 1080 px wide gives 270 ×
				// 270 px.
				imageView.setLayoutParams(new GridView.LayoutParams(
						(getResources().getDisplayMetrics().widthPixels / 4),
						(getResources().getDisplayMetrics().widthPixels / 4)));
				imageView.setAdjustViewBounds(true);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}
			
			// A sample size of 8 decodes at 1/8 width and height, e.g. a 4000×3000 photo becomes
			// 500×375, so thumbnails use 1/64 of the pixels.
			int inSampleSize = 8;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = inSampleSize;
		    Bitmap bitmap = BitmapFactory.decodeFile(BASE + mList.get(position), options);
		    
			imageView.setImageBitmap(bitmap);
			imageView.setTag(position);
			imageView.setOnClickListener(this);
			
			//la vista se registra para el menú contextual:
			registerForContextMenu(imageView);
			return imageView;
		}

		@Override
		public void onClick(View v) {
			// Lets a single tap open the context menu registered in getView, not only a long
			// press.
			openContextMenu(v);
		}
	}

}
