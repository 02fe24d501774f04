package com.cytevik.hydrostation.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static connection status text, plus parsers for payloads of the form "Dato: n[,n[,n]]" with
 * comma-separated numbers and no spaces.
 */
public class Function_helper {
    //Stato connessione verso dispositivo Hydrostation
    public static String stato_connesione_device;
    public static String sServicesAndChar;

    /**
     * Returns the first number after "Dato: ", taking at most 5 digits. The result is always in
     * 0..65535, so -1 only means no match.
     */
    public static int extractNumberFromData(String input) {
        // Definisci l'espressione regolare per ogni formato della stringa
        String regex = "Dato: (\\d{1,5})"; // Pattern per estrarre il numero dopo "Dato:"

        // Compila l'espressione regolare
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // Se trovi un match, estrai il valore (limitato a 16 bit)
        if (matcher.find()) {
            // Example: "Dato: 70000" gives 70000 & 0xFFFF = 4464.
            return Integer.parseInt(matcher.group(1)) & 0xFFFF;
        }

        // Se non trovi il numero, ritorna un valore di errore
        return -1; // Errore
    }

    /**
     * nro must be 1 or 2 to pick a group. The short cast wraps values above 32767, for example
     * 40000 becomes -25536, and 65535 comes back as -1, the same as the no-match result.
     */
    public static short extractNumberFromDataPar2(String input, int nro) {
        // Definisci l'espressione regolare per ogni formato della stringa
        String regex = "Dato: (\\d{1,5}),(\\d{1,5})"; // Pattern per estrarre il numero dopo "Dato:"

        // Compila l'espressione regolare
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // Se trovi un match, estrai il valore
        if (matcher.find()) {
            return (short)Integer.parseInt(matcher.group(nro));
        }

        // Se non trovi il numero, ritorna un valore di errore
        return -1; // Errore
    }

    /**
     * Same as the two-value form, but nro must be 1..3. It has the same wrap: values above 32767
     * come back negative.
     */
    public static short extractNumberFromDataPar3(String input, int nro) {
        // Definisci l'espressione regolare per ogni formato della stringa
        String regex = "Dato: (\\d{1,5}),(\\d{1,5}),(\\d{1,5})"; // Pattern per estrarre il numero dopo "Dato:"

        // Compila l'espressione regolare
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // Se trovi un match, estrai il valore
        if (matcher.find()) {
            return (short)Integer.parseInt(matcher.group(nro));
        }

        // Se non trovi il numero, ritorna un valore di errore
        return -1; // Errore
    }

    /**
     * Unlike the single-value parsers, each value is range-checked rather than wrapped. A value
     * above 32767 (at most 99999) becomes -1 in its own slot only, and a missing match sets all
     * three slots to -1.
     */
    public static short[] extractNumbersFromDataArray3(String input) {
        String regex = "Dato: (\\d{1,5}),(\\d{1,5}),(\\d{1,5})"; // Pattern per estrarre i numeri dopo "Dato:"

        short[] numbers = new short[3]; // Array per memorizzare i 3 numeri estratti

        // Compila l'espressione regolare
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // Se trovi un match, estrai i valori
        if (matcher.find()) {
            for (int i = 0; i < 3; i++) { // Estrai ciascun numero come short
                int value = Integer.parseInt(matcher.group(i + 1));
                // Verifica se il valore rientra nel range di uno short prima di convertirlo
                if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
                    numbers[i] = (short) value;
                } else {
                    System.err.println("Valore estratto fuori dal range consentito per uno short: " + value);
                    numbers[i] = -1; // Valore di errore
                }
            }
        } else {
            System.err.println("Nessun numero trovato nella stringa 3.");
            // Restituisci un array con valori di errore (-1) per ogni elemento
            for (int i = 0; i < 3; i++) {
                numbers[i] = -1;
            }
        }

        return numbers;
    }
    /**
     * Same rules as the three-value array: an out-of-range value is -1 in its slot, and no match
     * gives -1 in both slots.
     */
    public static short[] extractNumbersFromDataArray2(String input) {
        // Definisci l'espressione regolare per la stringa
        String regex = "Dato: (\\d{1,5}),(\\d{1,5})"; // Pattern per estrarre i numeri dopo "Dato:"

        short[] numbers = new short[2]; // Array per memorizzare i 2 numeri estratti

        // Compila l'espressione regolare
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // Se trovi un match, estrai i valori
        if (matcher.find()) {
            for (int i = 0; i < 2; i++) { // Estrai ciascun numero come short
                int value = Integer.parseInt(matcher.group(i + 1));
                // Verifica se il valore rientra nel range di uno short prima di convertirlo
                if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
                    numbers[i] = (short) value;
                } else {
                    System.err.println("Valore estratto fuori dal range consentito per uno short: " + value);
                    numbers[i] = -1; // Valore di errore
                }
            }
        } else {
            System.err.println("Nessun numero trovato nella stringa 2.");
            // Restituisci un array con valori di errore (-1) per ogni elemento
            for (int i = 0; i < 2; i++) {
                numbers[i] = -1;
            }
        }

        return numbers;
    }
}
