/*
 * Shows one line of status text under a 5-pixel separator; setSize is overridden so that both
 * children follow the panel's size.
 */
package ru.ifmo.knim.screens;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class StatusPanel extends JPanel {

    JLabel statusLabel;
    JSeparator separator;

    public StatusPanel(int width,int height){
        super();
        setLayout(null);
        statusLabel = new JLabel();
        statusLabel.setLocation(0,5);
        statusLabel.setFont(new Font("courier new",Font.PLAIN,11));
        separator = new JSeparator();
        separator.setLocation(0,0);
        // Must come after both children are created, because the overridden setSize resizes them.
        setSize(width,height);
        add(statusLabel);
        add(separator);

    }

    public void updateStatus(String label){
        statusLabel.setText(label);
    }

    public void setSize(int w,int h){
        // The label takes the height left below the separator, e.g. 13 px of an 18 px panel.
        statusLabel.setSize(w,h-5);
        separator.setSize(w,5);
        super.setSize(w,h);
    }



}
