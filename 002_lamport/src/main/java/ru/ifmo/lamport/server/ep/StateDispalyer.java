package ru.ifmo.lamport.server.ep;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Draws a row of up to maxRectangles coloured cells showing a process's most recent states, oldest
 * on the left. addState appends and drops the oldest past the limit, and a null argument repeats
 * the last state as an inactive copy. Cells show their step and process numbers when present, and
 * active cells get a thick border.
 */
public class StateDispalyer extends JComponent {

	private static final long serialVersionUID = -6349774084191461021L;
	
	/**
	 * Cell colours; FREE and EMPTY share one, while VOID fills unused cells during painting.
	 */
	enum State {
		FREE(new Color(180,255,180)),
		CHOOSING(new Color(255,255,150)),
		MAIN(new Color(255,180,180)),
		EMPTY(new Color(180,255,180)),
		VOID(Color.LIGHT_GRAY);

		Color color;
		
		State(Color c) {
			color = c;
		}
	}
	
	/**
	 * Halves each channel, e.g. (180,255,180) becomes (90,127,90).
	 */
	public static Color colorDiv2(Color c) {
		return new Color(c.getRed()/2,c.getGreen()/2,c.getBlue()/2);
	}
	
	public static class ShownState {
		/**
		 * Shared placeholder instances, marked inactive so they never get a border.
		 */
		static ShownState emptyShownState = new ShownState(State.EMPTY);
		static ShownState voidShownState = new ShownState(State.VOID);
		static {
			voidShownState.active = false;
			emptyShownState.active = false;
		}
		
		State state;
		/**
		 * number and stateNum use -1 for "absent", which suppresses the text in paintComponent.
		 */
		int number;
		int stateNum;
		boolean active;

		public ShownState(State state,int number,int snum)
		{
			this.number = number;
			this.state = state;
			this.stateNum = snum;
			active = true;
		}
		
		public ShownState(State s) {
			this(s,-1,-1);
		}
		
		/**
		 * Copies are inactive, so a repeated state is drawn without a border.
		 */
		public ShownState(ShownState s) {
			this(s.state,s.number,s.stateNum);
			active = false;
		}
		
		public ShownState(ShownState p, int stateNumber) {
			this(p);
			this.stateNum = stateNumber;
		}
	}
	
	public void setLastActive() {
		if (states.size()>0) {
			states.getLast().active = true;
		}
	}
	
	private static final Color BORDER_COLOR = Color.BLACK;
	static int defaultMaxRectangles = 6;
	int maxRectangles;
	LinkedList<ShownState> states = new LinkedList<ShownState>();
	JLabel observer = new JLabel("Observer");
	private int stateNumber = 0;
	
	StateDispalyer() {
		maxRectangles = defaultMaxRectangles;
	}
	
	public void addState(ShownState s)  {
		
		// Repeats the last state with the current step number; on an empty row the inactive EMPTY
		// state is copied instead.
		if (s==null) {
			ShownState p;
			if (states.size() > 0)
				p = states.getLast();
			else
				p = ShownState.emptyShownState;
			s = new ShownState(p,stateNumber);
		}

		// Keeps at most maxRectangles entries by dropping the oldest.
		if (states.size() >= maxRectangles ) {
			// remove the head of the queue
			states.poll();
		}
		states.add(s);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Paints into an off-screen image first and copies it to the screen in one drawImage call.
		Image image = createImage(getWidth(),getHeight());
		Graphics ig =  image.getGraphics();
		
		int cx = 0;
		// Cell width, e.g. a width of 400 gives 398/6 = 66 px.
		int dx = (getWidth()-2) / maxRectangles;
		
		FontMetrics fm = ig.getFontMetrics();

		// Pad with placeholder states up to the full row
		int t = states.size();
		// Pads a short row with VOID cells so it fills the width; they are removed again after
		// painting.
		for (int i = 0; i < maxRectangles - t; ++i)
			states.add(ShownState.voidShownState);
		
		// Paint colors
		for (ShownState s : states) {
			ig.setColor(s.state.color);
			ig.fillRect(cx, 0, dx+2, getHeight()-1);

			if (s.stateNum > -1) {
				String n = String.valueOf(s.stateNum);
				// With a process number the text is stateNum(number), e.g. 3(7); otherwise only
				// the step.
				if (s.number != -1) {
					n = new StringBuilder(n).append("(").append(s.number).append(")").toString();
				}
				Rectangle2D r = fm.getStringBounds(n, g);
				ig.setColor(Color.BLACK);
				ig.drawString(n,cx+(int)Math.round((dx - r.getWidth()) / 2),
						(int)Math.round((getHeight() + 0.5* r.getHeight())/2));
			}
			
			cx+=dx;
		}
		
		// Draw borders around active states
		cx = 0;
		for (ShownState s : states) {
			if (s.active) {
				ig.setColor(BORDER_COLOR);

				// Two nested rectangles form a two-pixel border, and the line after them closes
				// the right edge.
				for (int i = 0; i < 2; ++i)
					ig.drawRect(cx+i,0+i,dx,getHeight() - 2 - 2*i);
				
				ig.drawLine(cx+1+dx, 0, cx+1+dx, getHeight()-2);
			}
			cx += dx;
		}
		
		// Remove the placeholder states again
		for (int i = 0; i < maxRectangles - t; ++i)
			states.removeLast();

		ig.dispose();
		g.drawImage(image,0,0,observer);
	}
	
	/**
	 * Keeps only the newest state, re-added through addState.
	 */
	public void clear() {
		if (states.size()==0)
			return;
		ShownState s = states.getLast();
		states.clear();
		addState(s);
	}

	public void setStateNumber(int i) {
		this.stateNumber = i;
	}
	public int getStateNumber() {
		return this.stateNumber;
	}

}
