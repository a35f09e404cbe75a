/*
 * Binds a list of DownloadTask records to coupon rows. Each row shows getUrl() as the title,
 * getPath() split on commas as codes, getProgress() as a status label, getFileName() as the store
 * name and getTotalBytes() as a timestamp in seconds. Rows are recycled through a CouponViewHolder
 * kept in each row's tag.
 */
package com.mirilia.views.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.media.DownloadTask;
import com.mirilia.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponAdapter extends BaseAdapter
{
	private ArrayList<DownloadTask> downloadTasks;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The formatter uses the device's default locale and time zone, and this one instance serves
	 * every row the adapter binds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd.MM.yyyy,HH:mm");

	public CouponAdapter(Context context, ArrayList<DownloadTask> downloadTasks)
	{
		this.context = context;
		this.downloadTasks = downloadTasks;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return downloadTasks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertViews, ViewGroup parent)
	{
	
		CouponViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertViews == null)
		{
			holder = new CouponViewHolder(this);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertViews = inflater.inflate(R.layout.coupon_adapter_layout,
					null);
			holder.titleText = (TextView) convertViews
					.findViewById(R.id.product_header_title);
			holder.statusText = (TextView) convertViews
					.findViewById(R.id.coupon_status);
			holder.dateText = (TextView) convertViews
					.findViewById(R.id.coupon_store_date);
			holder.codesContainer = (LinearLayout) convertViews
					.findViewById(R.id.coupon_code_container);
			holder.storeText = (TextView) convertViews
					.findViewById(R.id.coupon_store_name);
			convertViews.setTag(holder);
		} else
		{
			holder = (CouponViewHolder) convertViews.getTag();
		}

		DownloadTask task = downloadTasks.get(position);

		// 标题
		if (!TextUtil.isEmpty(task.getUrl()))
		{
			holder.titleText.setText(task.getUrl().trim());
		} else
		{
			// An empty URL clears the title, so a recycled row does not keep its previous title.
			holder.titleText.setText("");
		}

		// Code views are rebuilt on every bind, because a recycled row would otherwise keep the
		// previous task's codes.
		holder.codesContainer.removeAllViews();

		if (!TextUtil.isEmpty(task.getPath()))
		{
			// 显示码
			String[] codes = task.getPath().split(",");
			for (int j = 0; j < codes.length; j++)
			{
				TextView codeText = new TextView(context);
				// A space follows each full group of four characters: "ABCDEFGHIJ" becomes "ABCD
				// EFGH IJ", and the text reads "Code  ABCD EFGH IJ".
				String codeStr = codes[j].replaceAll("(.{4})", "$1 ");
				codeText.setText("Code " + " " + codeStr);
				codeText.setTextSize(15);
				codeText.setTextColor(context.getResources().getColor(
						R.color.app_body_foreground_color));
				holder.codesContainer.addView(codeText);
			}
			holder.codesContainer.setVisibility(View.VISIBLE);
		} else
		{
			holder.codesContainer.setVisibility(View.GONE);
		}

		// 显示状态
		String statusValue = "";
		// Progress values 6, 7 and any other value not listed leave the label empty, which also
		// clears the label of a recycled row.
		switch (task.getProgress())
		{
			case 0:
				statusValue = "Available";
				break;
			case 1:
				statusValue = "Used";
				break;
			case 2:
				statusValue = "Expired";
				break;
			case 3:
				statusValue = "Pending";
				break;
			case 4:
				statusValue = "In Process";
				break;
			case 5:
				statusValue = "Transaction Cancelled";
				break;
			case 8:
				statusValue = "Under Review";
				break;
			case 9:
				statusValue = "Refund Sent";
				break;
			case 10:
				statusValue = "Rejected";
				break;
			default:
				break;
		}
		holder.statusText.setText(statusValue);
		
		if (!TextUtil.isEmpty(task.getFileName()))
		{
			// Every "HK" in the name is removed, not only a leading one.
			holder.storeText.setText(task.getFileName().replace("HK", ""));
		} else
		{
			holder.storeText.setText("");
		}
		
		// Multiplying by 1000L makes the product a long and turns seconds into the milliseconds
		// that Date expects.
		holder.dateText.setText(dateFormat.format(new Date(task
				.getTotalBytes() * 1000L)));
		return convertViews;
	}
}
