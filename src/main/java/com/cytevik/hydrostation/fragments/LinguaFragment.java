/*
 * Shows six languages with flag images and, on a tap, saves the chosen language code and restarts
 * the app through its splash screen. The row order and the position-to-code mapping in the click
 * listener must stay aligned: row 0 maps to it, row 1 to en, and so on up to row 5 to es.
 * setLanguage stores the code in shared preferences, passes it to the hosting MainActivity,
 * finishes that activity and starts SplashActivity.
 */
package com.cytevik.hydrostation.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.activities.SplashActivity;
import com.cytevik.hydrostation.adapters.CustomAdapter;
import com.cytevik.hydrostation.adapters.ListItem;

import java.util.ArrayList;
import java.util.List;

public class LinguaFragment extends Fragment {

    // Required empty public constructor
    public LinguaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflare il layout del fragment

            View view = inflater.inflate(R.layout.fragment_lingua, container, false);
            // Trova la ListView
            ListView listView = view.findViewById(R.id.listViewLang);

            // Crea la lista delle lingue con titolo e immagine
            List<ListItem> items = new ArrayList<>();
            // The order matters because the click handler maps by position, so adding or
            // reordering a language here needs the matching branch below changed too.
            items.add(new ListItem("Italiano", R.drawable.flag_it_c));
            items.add(new ListItem("English", R.drawable.flag_uk_c));
            items.add(new ListItem("French", R.drawable.flag_fr_c));
            items.add(new ListItem("Deutsch", R.drawable.flag_de_c));
            items.add(new ListItem("Polski", R.drawable.flag_pl_c));
            items.add(new ListItem("Español", R.drawable.flag_es_c));

            // The divider height is given in raw pixels.
            listView.setDivider(getResources().getDrawable(R.drawable.divider));
            listView.setDividerHeight(3);
            // Crea un'istanza dell'adattatore personalizzato
            CustomAdapter adapter = new CustomAdapter(requireContext(), items, 64);

            // Imposta l'adattatore sulla ListView
            listView.setAdapter(adapter);

            // Imposta il click listener sull'elemento della lista

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Maps the row position to a language code, and any position outside 0 to 5 falls
                // back to English; for example, tapping the fourth row (position 3) saves "de".
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Gestisci il clic su ogni elemento qui
                    if (position == 0) {
                        setLanguage("it");
                    } else if (position == 1) {
                        setLanguage("en");
                    }else if (position == 2) {
                        setLanguage("fr");
                    }else if (position == 3) {
                        setLanguage("de");
                    }else if (position == 4) {
                        setLanguage("pl");
                    }else if (position == 5) {
                        setLanguage("es");
                    }else{
                        setLanguage("en");
                    }
                    // Torna alla transazione precedente (rimuovi il fragment corrente)
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });


            // Ritorna la view inflata
            return view;
        }


    /**
     * Stores the code under selected_language in the private MyAppPrefs file; apply() writes to
     * disk in the background but updates the in-memory value at once, so reads in this process see
     * it immediately.
     */
    private void setLanguage(String language) {
        // Salva la lingua selezionata nelle SharedPreferences
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("selected_language", language);
            editor.apply();
        ((MainActivity) getActivity()).setAppLanguage(language);
        // The current activity is finished and SplashActivity is started in its place, so every
        // screen is built again after the language change.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);


    }
}
