/*
 * Collects sets of weight (kg) and repetitions for an exercise. Plus and minus buttons change the
 * two counters shown in text views, one step per tap or repeatedly while held. The add button
 * appends a set built from the current counters to a list shown through an adapter, and the remove
 * button drops the last set. The set list is static, so getSatze hands other code the list of the
 * most recently built dialog. Callers open the dialog via showDialog, which stores the row view,
 * click listener and position that the confirm button later uses to report back and mark the row
 * with a check icon.
 */
package de.brilerio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.brilerio.Activity.ClickListener;
import de.brilerio.Activity.New_Workout.ExercisesFragment;
import de.brilerio.Adapter.SatzeAdapter;
import de.brilerio.R;
import de.brilerio.Satz;

import java.util.ArrayList;

public class SatzeDialog extends Dialog {

    Button plusKG, minusKG, minusWdh, plusWdh, add, remove, heldWdh, heldKG, confirm;
    /**
     * Static and replaced by a new empty list in each constructor, so only the newest dialog's
     * sets are visible through getSatze.
     */
    static ArrayList<Satz> list_satze;
    Handler handlerKG, handlerWdh;
    ListView listView_satze;
    SatzeAdapter satzeAdapter;
    TextView tvWdh, tvKG;
    /**
     * operatorKG and operatorWdh hold the step of a running hold, 1 or -1, and 0 when idle;
     * position is the list position passed to showDialog.
     */
    int operatorKG, operatorWdh, position;
    ClickListener listener;
    Context c;
    View view;

    /**
     * Field initializers run after the Dialog constructor, so getContext is usable here; the
     * screen size feeds the window width set at the end of the constructor.
     */
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    final int width = metrics.widthPixels;
    int height = metrics.heightPixels;

    public SatzeDialog(final Context context) {
        super(context);
        c = context;
        setContentView(R.layout.dialog);
        setCancelable(true);

        tvWdh = findViewById(R.id.tv_wdh);
        tvKG = findViewById(R.id.tv_kg);

        plusKG = findViewById(R.id.plus_kg);

        add = findViewById(R.id.add);
        remove = findViewById(R.id.remove);

        listView_satze = findViewById(R.id.saetze);

        list_satze = new ArrayList<>();

        satzeAdapter = new SatzeAdapter(getContext(), list_satze);
        listView_satze.setAdapter(satzeAdapter);

        buttonOnClickListeners();
        buttonSatzeListeners();

        confirm = findViewById(R.id.confirm);
        // Starts disabled and is only enabled once a set has been added.
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on showDialog having stored listener, position and view; the check icon
                // is drawn on that stored row view, not on the dialog's own layout.
                cancel();
                listener.onClick(position);
                ExercisesFragment.reloadListSatze();

                ImageView image = view.findViewById(R.id.icon_u);
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.check));
            }
        });

        // Dialog width is six sevenths of the screen width with integer division, e.g. 1080 px
        // gives 6480 / 7 = 925 px; height follows the content.
        getWindow().setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDialog(View view, ClickListener listener, int position) {
        this.view = view;
        this.position = position;
        this.listener = listener;
        show();
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }


    private void buttonSatzeListeners() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is enabled on every tap, even when the list is already full and no set
                // is added.
                confirm.setBackground(c.getResources().getDrawable(R.drawable.confirm));
                confirm.setEnabled(true);

                // Adds only while the list holds at most 7 sets, so it can grow to 8 sets in
                // total.
                if (list_satze.size() <= 7) {
                    Satz s = new Satz();
                    s.setKg(getKilogram());
                    s.setWhd(getWiederholungen());
                    list_satze.add(s);
                    satzeAdapter.notifyDataSetChanged();
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_satze.size() > 0){
                    list_satze.remove(list_satze.size() - 1);
                    satzeAdapter.notifyDataSetChanged();
                }
                // Once the last set is removed, confirm switches to the disabled background and is
                // disabled again.
                if(list_satze.size() == 0){
                    confirm.setBackground(c.getResources().getDrawable(R.drawable.confirm_disabled));
                    confirm.setEnabled(false);
                }
            }
        });

    }
    /**
     * Returns the static list itself, so callers see later adds and removes.
     */
    public static ArrayList<Satz> getSatze(){
        return list_satze;
    }

    private int getKilogram() {
        // Throws NumberFormatException if the text view does not hold a plain integer.
        return Integer.parseInt(tvKG.getText().toString());
    }
    private int getWiederholungen(){
        return Integer.parseInt(tvWdh.getText().toString());
    }
    // repeats the step every 200 ms until the held button is released
    Runnable actionKG = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before doing the step, and the removeCallbacks below cancels that
            // pending post; the run that finds the button released still applies its step.
            handlerKG.postDelayed(this, 200);
            String kg_str = tvKG.getText().toString();
            int kg = Integer.parseInt(kg_str);

            // Decrementing stops at 0, e.g. 1 becomes 0 and 0 stays 0; incrementing has no upper
            // limit.
            if (operatorKG == -1) {
                if (kg > 0) kg += operatorKG;
            } else kg += operatorKG;

            tvKG.setText("" + kg);

            if(!heldKG.isPressed()){
                handlerKG.removeCallbacks(actionKG);
                // Clearing handlerKG lets the next long press start a new repeat, since the
                // long-click listeners only start one while it is null.
                handlerKG = null;
                operatorKG = 0;
                heldKG = null;
            }
        }
    };
    Runnable actionWdh = new Runnable() {
        @Override
        public void run() {
            // Same repeat scheme as actionKG, applied to the repetitions counter with its own
            // handler and state.
            handlerWdh.postDelayed(this, 200);
            String wdh_str = tvWdh.getText().toString();
            int wdh = Integer.parseInt(wdh_str);

            if (operatorWdh == -1) {
                if (wdh > 0) wdh += operatorWdh;
            } else wdh += operatorWdh;

            tvWdh.setText("" + wdh);

            if(!heldWdh.isPressed()){
                handlerWdh.removeCallbacks(actionWdh);
                handlerWdh = null;
                operatorWdh = 0;
                heldWdh = null;
            }
        }
    };
    private void buttonOnClickListeners() {

        plusKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kg_str = tvKG.getText().toString();
                int kg = Integer.parseInt(kg_str);
                kg++;
                tvKG.setText("" + kg);
            }
        });
        plusKG.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A null handler means no hold is running, so a second long press while one runs
                // is ignored; the first step comes 200 ms later.
                if (handlerKG == null) {
                    handlerKG = new Handler();
                    handlerKG.postDelayed(actionKG, 200);
                    operatorKG = 1;
                    heldKG = plusKG;
                }
                return true;
            }
        });

        minusKG = findViewById(R.id.minus_kg);
        minusKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kg_str = tvKG.getText().toString();
                int kg = Integer.parseInt(kg_str);
                if (kg > 0) kg--;
                tvKG.setText("" + kg);


            }
        });
        minusKG.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (handlerKG == null) {
                    handlerKG = new Handler();
                    handlerKG.postDelayed(actionKG, 200);
                    // Minus and plus share handlerKG, so only one of them can auto-repeat at a
                    // time.
                    operatorKG = -1;
                    heldKG = minusKG;
                }
                return true;
            }
        });

        plusWdh = findViewById(R.id.plus_wdh);
        plusWdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String whd_str = tvWdh.getText().toString();
                int whd = Integer.parseInt(whd_str);
                whd++;
                tvWdh.setText("" + whd);
            }
        });
        plusWdh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (handlerWdh == null) {
                    handlerWdh = new Handler();
                    handlerWdh.postDelayed(actionWdh, 200);
                    operatorWdh = 1;
                    heldWdh = plusWdh;
                }
                return true;
            }
        });


        minusWdh = findViewById(R.id.minus_wdh);
        minusWdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String wdh_str = tvWdh.getText().toString();
                int wdh = Integer.parseInt(wdh_str);
                // Tapping minus never takes the counter below 0.
                if (wdh > 0) wdh--;
                tvWdh.setText("" + wdh);
            }
        });
        minusWdh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (handlerWdh == null) {
                    handlerWdh = new Handler();
                    handlerWdh.postDelayed(actionWdh, 200);
                    operatorWdh = -1;
                    heldWdh = minusWdh;
                }
                return true;
            }
        });

    }
}
