/*
 * Builds one row per cart item and reacts to quantity edits. getView inflates a new row for each
 * call, fills it from the CartRowItem at that position, and tags the quantity, price and delete
 * views with that item. The quantity watcher handles zero and blank input separately. Otherwise it
 * sets the row price to unit price times quantity, writes that back to the item, and starts a
 * thread that reads the cart item from the server and sends it back with the new quantity and
 * price. Fields such as newQty, Total and ID are shared by all rows and overwritten by each edit.
 */
package in.findable.india.android.utils;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.findable.india.R;
import in.findable.india.android.parser.GetJSONAfterAuthentication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends ArrayAdapter<CartRowItem> {
    private final Context context;
    EditText qtyView;

    private final ArrayList<CartRowItem> itemsArrayList;
    String quantity;
    int newQty;
    double price;
    double unitPrice;
    CartAdapterHolder holder;
    String shop = "";
    String ID = "";

    String is_active, added, timestamp, cart, item;
    double Total;
    String CartAPI;


    public CartAdapter(Context context, ArrayList<CartRowItem> itemsArrayList, String APIUrl) {
        super(context, R.layout.cart_detail_item_row, itemsArrayList);

        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.CartAPI = APIUrl;
        System.out.println("Cart API----=====" + CartAPI);
    }

    /**
     * Groups the views of one row with its item. getView builds a new holder per call and stores
     * it as the row's tag, while the holder field keeps only the latest one.
     */
    public class CartAdapterHolder {
        TextView itemIDView = null;
        TextView itemNameView;
        TextView itemPriceView;
        TextView itemUnitPriceView;
        EditText itemQtyView = null;
        CartRowItem cartRowItem;
        ImageView removeItem;

    }

    /**
     * convertView is ignored, so each call inflates a fresh row. The item at position is read from
     * itemsArrayList, which must still contain that index.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new CartAdapterHolder();
        System.out.print(CartAPI);

        // create a new view of my layout and inflate it in the row
        final View rowView = inflater.inflate(R.layout.cart_detail_item_row, parent, false);
        holder.itemIDView = (TextView) rowView.findViewById(R.id.itemID);
        holder.itemNameView = (TextView) rowView.findViewById(R.id.itemName);
        holder.itemPriceView = (TextView) rowView.findViewById(R.id.itemPrice);
        holder.itemUnitPriceView = (TextView) rowView.findViewById(R.id.itemUnitPrice);
        holder.itemQtyView = (EditText) rowView.findViewById(R.id.itemQty);
        holder.removeItem = (ImageView) rowView.findViewById(R.id.cartItemDelete);

        //store the holder
        holder.cartRowItem = itemsArrayList.get(position);
        // The tags let the watcher reach this row's item through views it finds in rowView,
        // instead of the shared holder or pos fields, which later calls overwrite.
        holder.itemQtyView.setTag(holder.cartRowItem);
        holder.itemPriceView.setTag(holder.cartRowItem);
        holder.removeItem.setTag(holder.cartRowItem);


        // get the TextView from the layout foreach
        holder.itemNameView.setText(itemsArrayList.get(position).getName());
        holder.itemIDView.setText(itemsArrayList.get(position).getItemID());
        holder.itemUnitPriceView.setText("" + itemsArrayList.get(position).getUnitPrice());
        holder.itemPriceView.setText("" + itemsArrayList.get(position).getPrice());
        // The watcher is added after this setText, so filling the row does not start a quantity
        // update.
        holder.itemQtyView.setText(itemsArrayList.get(position).getQty());

        rowView.setTag(holder);
        // Records only the last position rendered.
        pos = position;

        holder.itemQtyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        //---functioanlity is done by class to listen to text change in edit text--that is TextWatcher---
        holder.itemQtyView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every change to the text, including the setText calls below that reset
            // it. Each pass starts again from the new text.
            public void afterTextChanged(Editable s) {
                try {
                    //get the item tag from the quantity edit text
                    final EditText qtyView = (EditText) rowView.findViewById(R.id.itemQty);
                    final CartRowItem product = (CartRowItem) qtyView.getTag();

                    quantity = s.toString();
                    // Only the texts "0" and "00" are handled here. Setting "1" re-enters this
                    // method with "1", which then takes the update path below, so typing 0 yields
                    // quantity 1 and a row price equal to the unit price.
                    if (quantity.equalsIgnoreCase("0") || quantity.equalsIgnoreCase("00")) {
                        quantity.replace("0", "1");
                        Toast.makeText(context, "Min. Quantity is 1", Toast.LENGTH_SHORT).show();
                        qtyView.setText("1");
                    } else if (quantity.equalsIgnoreCase("") || quantity.equalsIgnoreCase(" ")) {
                        // A blank field, or a single space, changes no price. Instead, a focus
                        // listener is installed that posts a step when the empty field loses
                        // focus, and that step pulls focus back to the field.
                        qtyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {

                                // Posting defers the clearFocus and requestFocus pair until the
                                // current focus change has finished, so focus returns to the empty
                                // field.
                                if (!hasFocus && qtyView.getText().length() == 0) {

                                    vv = v;
                                    Handler handlerTimer = new Handler();
                                    handlerTimer.post(new Runnable() {

                                        public void run() {

                                            qtyView.clearFocus();
                                            qtyView.requestFocus();


                                        }
                                    });
                                }
                                if (hasFocus && qtyView.getText().length() != 0) {

                                    vv = v;
                                    Handler handlerTimer = new Handler();
                                    handlerTimer.post(new Runnable() {

                                        public void run() {

                                        }
                                    });

                                }

                            }
                        });

                    } else {
                        TextView priceView = (TextView) rowView.findViewById(R.id.itemPrice);
                        final CartRowItem priceTag = (CartRowItem) priceView.getTag();
                        price = product.getPrice();
                        // Parsing fails for text such as "2a" or "5 ". The outer catch then only
                        // logs, leaving the item, the price and the server unchanged.
                        newQty = Integer.parseInt(qtyView.getText().toString());
                        unitPrice = product.getUnitPrice();
                        ID = product.getItemID();

                        product.setQty(String.valueOf(newQty));
                        // Example: a unit price of 120.0 and a quantity of 3 give a row price of
                        // 360.0. That value is stored on the item through the price view's tag and
                        // shown in the row.
                        Total = unitPrice * newQty;
                        priceTag.setPrice(Total);
                        priceView.setText("" + Total);


//						---for api call----
                        final String urltoUpdate = "https://api3.catalog.example/v1/cartitemview/" + ID + "/";
                        // Copied to finals because the thread may run after another edit has
                        // overwritten the shared newQty and Total fields.
                        final int qtyToPut = newQty;
                        final double totalToPut = Total;

                        // new thread
                        Thread crunchifyThread = new Thread(new Runnable() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void run() {

                                    System.out.println("Url to update====" + urltoUpdate);
                                    // These locals shadow the same-named fields, so concurrent
                                    // update threads do not share them.
                                    String is_active = null, added = null, timestamp = null, cart = null, item = null, shop = null;
                                    JSONObject crunchifyJson = null;
                                    try {
                                        // Reads the current cart item so its other fields can be
                                        // sent back alongside the new quantity and price. Any
                                        // failure here, including a missing key, ends the thread
                                        // with no update.
                                        crunchifyJson = new GetJSONAfterAuthentication(urltoUpdate, context).
                                                getJSONobjnew();
                                        String st = crunchifyJson.toString();
                                        System.out.println("DDDDDDDDDDD" + st);
                                        // Each field is taken as text with toString, so every
                                        // value except qty and price is sent back as a string.
                                        JSONObject childJson = new JSONObject(st);
                                        is_active = childJson.get("is_active").toString();
                                        added = childJson.get("added").toString();
                                        timestamp = childJson.get("timestamp").toString();
                                        cart = childJson.get("cart").toString();
                                        item = childJson.get("item").toString();
                                        shop = childJson.get("shop").toString();
                                        System.out.print("GET The DATA===" + is_active + "===" + added + "===" + timestamp + "CARTTTT===" + cart + "shop==" + shop);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    JSONObject crunchifyJson2 = null;
                                    JSONObject jsonPostObject2 = new JSONObject();
                                    try {
                                        jsonPostObject2.put("is_active", is_active);
                                        jsonPostObject2.put("added", added);
                                        jsonPostObject2.put("timestamp", timestamp);
                                        jsonPostObject2.put("cart", cart);
                                        jsonPostObject2.put("item", item);
                                        jsonPostObject2.put("qty", qtyToPut);
                                        jsonPostObject2.put("price", totalToPut);
                                        jsonPostObject2.put("shop", shop);

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        // A null body skips the update step.
                                        jsonPostObject2 = null;
                                    }

                                    if (jsonPostObject2 != null) {

                                        System.out.println("Thread is running");
                                        try {
                                            GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(urltoUpdate, context);

                                            System.out.println("hhhhhhhhhhhhhhhhhh");

                                            // Sends the rebuilt object to the same item address.
                                            // The reply is only logged, and failures are printed
                                            // and otherwise ignored.
                                            JSONObject json1 = json.doUpdatenew(jsonPostObject2);
                                            if (json1 != null) {
                                                crunchifyJson2 = json1;
                                                System.out.println(crunchifyJson2 + "Resposeobbbbbbbb");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }


                            }
                        });
                        // A new thread starts for each accepted edit, so rapid edits can send
                        // several updates whose order is not controlled here.
                        crunchifyThread.start();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });
        return rowView;
    }

    /**
     * Set by the blank-field focus listener to the view whose focus changed.
     */
    View vv = null;

    int pos;


}
