/*
 * Draws each row of stones as a line of icon labels on a grid. Taking stones hides icons instead
 * of removing them, and reset shows them all again.
 */
package ru.ifmo.knim.screens;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StonePanel extends JPanel {

    JLabel[][] stones;




    public StonePanel(int[] lines,ImageIcon iconStone,int padding){


        super();

        stones =new JLabel[lines.length][];


        int w = 10, h=30;
        int maxWidth = -239;

        setLayout(null);

        w=iconStone.getIconWidth();
        h=iconStone.getIconHeight();


        for(int i=0;i<lines.length;i++){
            if(lines[i]>maxWidth)
            maxWidth = lines[i];

            stones[i]=new JLabel[lines[i]];
             for(int j=0;j<lines[i];j++){
                 stones[i][j]=new JLabel(iconStone);
                 // The cell pitch is the icon size plus the padding; e.g. a 20x20 icon with
                 // padding 10 puts row 1, stone 2 at (60,30).
                 stones[i][j].setBounds(j*(w+padding),i*(h+padding),w,h);
                 add(stones[i][j]);
             }

        }

        // Width fits the longest row: with that icon and padding, rows {3,4,5} give 150 by 90.
        setSize((maxWidth)*(w+padding),(h+padding)*lines.length );

    }

public void  takeStones(int lineIndex, int howMuch){
        // Hides icons from the right end and skips ones already hidden; if more are asked for than
        // are visible, it stops at the start of the row.
        int t = stones[lineIndex].length-1;

    while(t>-1&&howMuch>0){
        if(stones[lineIndex][t].isVisible()){

            stones[lineIndex][t].setVisible(false);
            howMuch--;
        }
        t--;

    }

}
    public void reset(){

        for(int i=0;i<stones.length;i++)
            for(int j=0;j<stones[i].length;j++)
                stones[i][j].setVisible(true);
    }

  
}
