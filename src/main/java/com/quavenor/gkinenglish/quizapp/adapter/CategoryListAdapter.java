package com.quavenor.gkinenglish.quizapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.activities.ChildCategoryListActivity;
import com.quavenor.gkinenglish.quizapp.activities.QuestionAnswerActivity;
import com.quavenor.gkinenglish.quizapp.utils.Constants;

/**
 * Shows either the main categories (home mode) or the sub-categories of one main category,
 * depending on the constructor arguments.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.Holder> {
    private String[] categoryArray;
    /**
     * One icon per entry of Constants.mainCatNameList, matched by position, so both arrays must
     * keep the same order and length (13). It is read only in home mode.
     */
    private int[] categoryImageArray = {R.drawable.ic_gk_1, R.drawable.ic_rg_2, R.drawable.ic_ba_10, R.drawable.ic_ca_17_4,
            R.drawable.ic_mq_11, R.drawable.ic_ba_3, R.drawable.ic_fdd_9, R.drawable.ic_gk_1, R.drawable.ic_sp_6,
            R.drawable.ic_kk_7, R.drawable.ic_ad_8, R.drawable.ic_fdd_9, R.drawable.ic_mq_11};

    private boolean isFromHomeActivity = false;
    private Context context;
    private int isFromIndex;

    public CategoryListAdapter(Context context, boolean isFromHomeActivity, int isFromIndex) {
        this.context = context;
        this.isFromHomeActivity = isFromHomeActivity;
        // here we set category names according to its type

        if(isFromHomeActivity) {
            categoryArray = Constants.mainCatNameList;
            // 99 marks home mode for the click handler. It lies outside the sub-category indexes 0
            // to 3, so the two cases cannot be confused.
            this.isFromIndex = 99;
        } else {
            // The indexes follow the order of the first four main categories. Any value other than
            // 0, 1 or 2 falls through to current affairs.
            if(isFromIndex == 0) {
                categoryArray = Constants.gkSubCatNameList;
            } else if(isFromIndex == 1) {
                categoryArray = Constants.reasoningSubCatNameList;
            } else if(isFromIndex == 2) {
                categoryArray = Constants.aptitudeSubCatNameList;
            } else  {
                categoryArray = Constants.currentAffairsSubCatNameList;
            }

            this.isFromIndex = isFromIndex;
        }
    }

    // following method inflate view from xml and give holder class instance
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_category_item, parent, false);
        return new Holder(v);
    }

    // here we bind the row at the given index
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
// here we sets view according to its type
        // if it is from home activity it also displays an image
        holder.categoryText.setText(categoryArray[position]);
        // The first letter serves as a text icon, so every name must be non-empty or substring
        // throws.
        holder.categoryImageText.setText(categoryArray[position].substring(0, 1));
        // Only main categories have entries in categoryImageArray, so the image is set in home
        // mode alone.
        if(isFromHomeActivity) {
            holder.categoryImage.setVisibility(View.VISIBLE);
            holder.categoryImage.setImageResource(categoryImageArray[position]);
        }

        // here we set on click listener on category

        holder.maincard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // here if it is from home and position less then 4 then we open child list
                // else open new question answer activity
                if(isFromHomeActivity && position < 4) {
                    Intent intent = new Intent(context, ChildCategoryListActivity.class);
                    intent.putExtra("cat_index", position);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, QuestionAnswerActivity.class);

                    // In home mode both extras equal the row position, e.g. "Sports" sends 8 and
                    // 8. In a sub-list, "Analogy" under Reasoning sends cat_index 1 and
                    // sub_cat_index 1.
                    if(isFromIndex == 99) {
                        intent.putExtra("cat_index", position);
                    } else {
                        intent.putExtra("cat_index", isFromIndex);
                    }

                    intent.putExtra("sub_cat_index", position);
                    context.startActivity(intent);
                }
            }
        });
    }

    // get item size of list
    @Override
    public int getItemCount() {
        return categoryArray.length;
    }

    // define component of list row item
    public class Holder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private ImageView categoryImage;
        private TextView categoryImageText;

        RelativeLayout maincard;

        public Holder(View itemView) {
            super(itemView);
            // here we define all component which we put in row item
            categoryText = itemView.findViewById(R.id.list_category_title_text);

            categoryImageText = itemView.findViewById(R.id.list_category_icon_image_text);
            categoryImage = itemView.findViewById(R.id.list_category_icon_image);


            maincard = itemView.findViewById(R.id.maincard);


        }
    }
}
