/*
 * Shows a list of WebPage rows in a RecyclerView. Each row uses item_article and is filled with
 * the page's name and description. ImageUtils gets both the local imageId and the imageUrl for the
 * icon. The list starts empty and is replaced as a whole by setWebPages, which redraws every row.
 * getItem lets click handlers map a position back to its page.
 */
package com.drarerix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.R;
import com.drarerix.models.WebPage;
import com.drarerix.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WebPagesAdapter extends RecyclerView.Adapter<WebPagesAdapter.WebviewVh> {


  private Context context;
  private List<WebPage> webPages = new ArrayList<>();

  public WebPagesAdapter(Context context) {
    this.context = context;
  }

  @Override
  public WebviewVh onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article, viewGroup, false);
    return new WebviewVh(v);
  }

  @Override
  public void onBindViewHolder(WebviewVh vh, int i) {

    WebPage webPage = webPages.get(i);
    vh.mName.setText(webPage.name);
    vh.mDescription.setText(webPage.description);
    // Both image sources are passed, so a page whose type mapped to an icon and one with only a
    // url can share this path.
    ImageUtils.displayImage(context, webPage.imageId, webPage.imageUrl, vh.iconImageView);
  }

  @Override
  public int getItemCount() {
    // A null list passed to setWebPages counts as empty here instead of failing.
    return webPages == null ? 0 : webPages.size();
  }

  public void setWebPages(ArrayList<WebPage> webPages) {
    this.webPages = webPages;
    notifyDataSetChanged();
  }

  public WebPage getItem(int position) {
    // Positions at or past the end give null instead of throwing. For example, position 3 on a
    // 3-item list returns null.
    if (webPages != null && webPages.size() > position) {
      return webPages.get(position);
    }
    return null;
  }



  /**
   * Holds the three row views, looked up once per inflated row and reused each time the row is
   * rebound.
   */
  public static class WebviewVh extends RecyclerView.ViewHolder {
    private TextView mName;
    private TextView mDescription;
    private ImageView iconImageView;
    public WebviewVh(View view) {
      super(view);
      mName = view.findViewById(R.id.txt_name);
      mDescription = view.findViewById(R.id.txt_desc);
      iconImageView = view.findViewById(R.id.img_icon);
    }

  }
}
