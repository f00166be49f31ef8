/*
 * Shows categories with their counts in a ListView and opens CategoryHadithDetailActivity for a
 * tapped category. The list on screen is the caller's own list. A copy taken in the constructor
 * keeps every category. filter clears the displayed list in place, rebuilds it from that copy and
 * then asks the list to redraw.
 */
package com.quarivik.semakhadis.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.CategoryHadithDetailActivity;
import com.quarivik.semakhadis.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends ArrayAdapter<CategoryModel> {
    private final List<CategoryModel> categoryModelList;
    /**
     * Filled once in the constructor, so filter can bring back categories it earlier removed from
     * the displayed list.
     */
    private final List<CategoryModel> fullCategoryModelList;
    private final Context context;

    public CategoryAdapter(Context context, List<CategoryModel> categoryModelList) {
        super(context, -1);
        this.categoryModelList = categoryModelList;
        this.context = context;
        this.fullCategoryModelList = new ArrayList<>();
        this.fullCategoryModelList.addAll(categoryModelList);
    }



    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.item_category, parent, false);

        final CategoryModel categoryModel = this.categoryModelList.get(position);

        TextView categoryName = view.findViewById(R.id.tv_category);
        TextView categoryCount = view.findViewById(R.id.tv_category_count);
        LinearLayout item = view.findViewById(R.id.ll_item_category);

        categoryName.setText(categoryModel.getName());
        // String.valueOf is needed because setText with a bare int is read as a string resource
        // id.
        categoryCount.setText(String.valueOf(categoryModel.getCount()));

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryHadithDetailActivity.class);
                // The detail screen gets the category id under "id" and its name under "title".
                intent.putExtra("id", categoryModel.getId());
                intent.putExtra("title", categoryModel.getName());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public int getCount() {
        return categoryModelList.size();
    }

    /**
     * Matches a case-insensitive substring of the name, so "  SOL " becomes "sol" and keeps a
     * category named "Solat". A query that is empty after trimming restores every category.
     * charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase().trim();
        categoryModelList.clear();
        if (charText.length() == 0) {
            categoryModelList.addAll(fullCategoryModelList);
        } else {
            for (CategoryModel categoryModel : fullCategoryModelList) {
                if (categoryModel.getName().toLowerCase(Locale.getDefault())
                .contains(charText)) {
                    categoryModelList.add(categoryModel);
                }
            }
        }
        notifyDataSetChanged();
    }





}
