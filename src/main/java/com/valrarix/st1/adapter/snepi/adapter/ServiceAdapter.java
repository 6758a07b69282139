/*
 * Renders a mixed list of Item objects: SectionItem headers and service, teacher or event rows.
 * Each kind is told apart by instanceof. Header positions report view type 0 and are disabled;
 * every other position is type 1 and enabled. For entry rows, getView fills the title and subtitle
 * from the item's own fields. It starts an image download when the item supplies a non-empty
 * image, and hides the picture area otherwise.
 */
package com.valrarix.st1.adapter.snepi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrarix.st1.adapter.snepi.data.EventItem;
import com.valrarix.st1.adapter.snepi.data.Item;
import com.valrarix.st1.adapter.snepi.data.SectionItem;
import com.valrarix.st1.adapter.snepi.data.ServiceItem;
import com.valrarix.st1.adapter.snepi.data.TeacherItem;
import com.valrarix.st1.snepi.R;
import com.valrarix.st1.snepi.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Shows section headers and entry rows in list order, so a row's position is its index in the
 * list. Headers can't be clicked. Each row shows what its item holds, whatever the catname.
 */
public class ServiceAdapter extends ArrayAdapter<Item> {

	private final LayoutInflater inflater;

	public ServiceAdapter(Context context, ArrayList<Item> items, String catname) {
		// Resource 0 is enough because getView inflates section_header or service_row itself and
		// never uses the ArrayAdapter's default view.
		super(context, 0, items);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which is only 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof SectionItem ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Together with areAllItemsEnabled returning false, this makes the list ask per position,
		// so header rows ignore clicks.
		return !(getItem(position) instanceof SectionItem);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		if (item instanceof SectionItem) {
			TextView header = (TextView) inflater.inflate(R.layout.section_header, parent, false);
			header.setText(((SectionItem) item).title);
			return header;
		}
		View row = inflater.inflate(R.layout.service_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.rowtitle);
		TextView sub = (TextView) row.findViewById(R.id.rowsub);
		// Stays null for EventItem and any other Item subtype, so those rows always hide the
		// picture area.
		String image = null;
		if (item instanceof ServiceItem) {
			title.setText(((ServiceItem) item).title);
			// Service rows carry no subtitle text, so the line is removed rather than left blank.
			sub.setVisibility(View.GONE);
			image = ((ServiceItem) item).image;
		} else if (item instanceof TeacherItem) {
			TeacherItem teacher = (TeacherItem) item;
			title.setText(teacher.name);
			// Blank qualifications are dropped, so qual1 "BSc", qual2 null and qual3 "MSc" give
			// "BSc\nMSc".
			sub.setText(join(teacher.qual1, teacher.qual2, teacher.qual3));
			image = teacher.pic;
		} else if (item instanceof EventItem) {
			title.setText(((EventItem) item).getEventData().getEventTitle());
			sub.setText(((EventItem) item).getEventData().getStartDate());
		}
		if (image == null || image.length() == 0) {
			row.findViewById(R.id.rowpic).setVisibility(View.GONE);
		} else {
			// A square a sixth of the screen width, so a 720-pixel-wide screen gives 120×120.
			// ImageLoader fills rowimg later and hides the rowload spinner when done.
			int size = getContext().getResources().getDisplayMetrics().widthPixels / 6;
			new ImageLoader(getContext()).DisplayImage(image, (ImageView) row.findViewById(R.id.rowimg),
					size, size, (ProgressBar) row.findViewById(R.id.rowload));
		}
		return row;
	}

	private static String join(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				// The newline goes only before a part that follows an earlier kept one. No leading
				// separator appears, and all-blank input yields "".
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		return text.toString();
	}
}
