/*
 * Reformats a phone-number EditText into groups of 3, 4 and 4 digits as the user types, and reads
 * the number back without the spaces. onTextChanged344 rebuilds the text from its digits and
 * restores the cursor; getPhoneNumber undoes the grouping.
 */
package com.telmeren.xzxproject.util;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//手机号码xxx xxxx xxxx格式转化
public class PhoneFormat {

    public static void onTextChanged344(EditText editPhone, String s) {

        if(editPhone==null||s == null || s.length() == 0)
            return;
        final StringBuilder sb = new StringBuilder();

        // The cursor position is read before setText, because setText moves it.
        int index = editPhone.getSelectionEnd();

        for(int i=0;i<s.length();i++){

            // Once 11 digits are collected, the loop keeps scanning but appends nothing more.
            if(sb.length()>=11)continue;

            //判断是否 数字

            Matcher matcher = Pattern.compile("^[0-9]*$").matcher(String.valueOf(s.charAt(i)));

            // Only ASCII digits 0-9 are kept, so spaces, dashes and letters are dropped.
            if(s.charAt(i) != ' ' && matcher.matches()){
                sb.append(s.charAt(i));
            }

        }

        // Spaces go after the 3rd and 7th digits; index 8 already counts the first space, so
        // 13812345678 becomes 138 1234 5678.
        if(sb.length()>3)
            sb.insert(3, ' ');
        if(sb.length()>5 + 3)
            sb.insert(8, ' ');

        // Text already in this format is left alone, so calling again on formatted text does not
        // rewrite it.
        if (!sb.toString().equals(s)) {
            editPhone.setText(sb.toString());

            try{
                // Positions 4 and 9 sit just after an inserted space; if the old text was shorter
                // than the full 13 characters, the cursor jumps to the end.
                if(index==4||index == 9){

                    if(s.length()<13){
                        editPhone.setSelection(sb.length());
                    }else {
                        editPhone.setSelection(index + 1);
                    }

                }else {
                    editPhone.setSelection(index);
                }
            }catch (Exception e){
                // If the old position lies past the end of the new text, setSelection throws, so
                // the cursor is placed at the end instead.
                editPhone.setSelection(sb.length());
            }

        }
    }

    /**
     * Removes only spaces and keeps any other characters; a null view or null text gives an empty
     * string.
     */
    public static String getPhoneNumber(EditText editText){
        if(editText == null || editText.getText() == null)
            return "";

        String phoneNumber = editText.getText().toString();

        StringBuilder sb = new StringBuilder();

        for(int i=0;i<phoneNumber.length();i++){

            if(phoneNumber.charAt(i) != ' '){
                sb.append(phoneNumber.charAt(i));
            }

        }
        return sb.toString();
    }
}
