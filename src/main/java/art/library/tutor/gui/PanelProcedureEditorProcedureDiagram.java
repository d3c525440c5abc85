package art.library.tutor.gui;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationBegin;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationEnd;
import art.library.model.transactions.tutor.ProcedureElementInformationLink;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.model.transactions.tutor.ProcedureElementInformationRecord;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.ProcedureElementInformationStatus;
import art.library.model.transactions.tutor.ProcedureElementInformationSynchro;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;
import art.library.tutor.gui.components.PanelProcedureElementInformation;
import art.library.tutor.gui.components.PanelProcedureQuestion;
import art.library.utils.ArticGraphics;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Integrates the Procedure global class and its components in a rectangular
 * element of a <code>PanelProcedureEditorProcedure</code>.
 */
public class PanelProcedureEditorProcedureDiagram extends JButton {

	public static final byte OPERATION_SELECTION = 1;
	public static final byte OPERATION_LINK = 2;
	/**
	 * The NEW_ELEMENT values start at 100, so they never collide with the OPERATION values. They
	 * set operationSecondary, which press, release and Escape reset to NEW_ELEMENT_NONE.
	 */
	public static final byte NEW_ELEMENT_NONE = 100;
	public static final byte NEW_ELEMENT_BEGIN = 101;
	public static final byte NEW_ELEMENT_DECISION = 102;
	public static final byte NEW_ELEMENT_ACTION = 103;
	public static final byte NEW_ELEMENT_RESOURCES = 104;
	public static final byte NEW_ELEMENT_OBSERVATION = 105;
	public static final byte NEW_ELEMENT_RECORD = 106;
	public static final byte NEW_ELEMENT_SYNCHRO = 107;
	public static final byte NEW_ELEMENT_PROCEDURE = 108;
	public static final byte NEW_ELEMENT_END = 109;

	public static final Color colorTitle = new Color(109, 187, 235);

	// Buttons

	protected FlatButton buttonTop = null;
	protected FlatButton buttonLeft = null;
	protected FlatButton buttonBottom = null;
	protected FlatButton buttonRight = null;
	protected FlatButton buttonCenter = null;
	protected FlatButton buttonMinus = null;
	protected FlatButton buttonPlus = null;
	private boolean showButtonNavigation = true;

	// Navigation block

	private boolean lockNavigation = false;

	// Procedure

	private Procedure procedure = null;

	// Private Variables

	private Rectangle2D view = null;
	private Rectangle2D viewMultipleSelection = null;
	/**
	 * Static, so the copied elements are shared by every diagram panel. A copy made in one
	 * procedure can be pasted into another.
	 */
	private static List<ProcedureElementInformation> copiados = new ArrayList<ProcedureElementInformation>();
	private List<ProcedureElementInformation> seleccionados = new ArrayList<ProcedureElementInformation>();
	private byte operationPrimary = OPERATION_SELECTION;
	private byte operationSecondary = NEW_ELEMENT_NONE;
	private double gridSize = 10.0;
	private boolean eliminar = true;

	// Connector elements

	private DiagramEntityLink connector = null;
	private DiagramEntityLink connectorSelected = null;

	// Procedure Viewer

	private ProcedureElementInformation newProcedureElementInformation = null;
	private Timer timer = null;

	private Point2D pointMousePressed = null;

	// Navigation labels

	private Point2D puntoActualMapa = new Point2D.Double(0, 0);
	private Point2D puntoActualMouse = new Point2D.Double(0, 0);
	private int numeroCuadriculaActualX = 0;
	private int numeroCuadriculaActualY = 0;

	// Information title rectangle

	private Rectangle2D titleRectangle = null;

	// Menu

	private FlatPopupMenu popup = null;
	private FlatPanel panelOptions = null;
	private PanelProcedureEditorProcedure panelProcedureEditorProcedure = null;

	// Executor

	private List<PanelProcedureElementInformation> focusedElements = new ArrayList<PanelProcedureElementInformation>();
	private boolean editing = false;
	private boolean playing = false;
	private boolean executorEven = false;
	private Timer executorTimer250 = null;
	private Timer executorTimer1000 = null;
	
	// Listeners
	
	private ActionListener listener = null;

	// ----------------------------------------------------------------------
	// PanelProcedureEditorProcedure
	// ----------------------------------------------------------------------

	/**
	 * Creates the window that introduces the procedure elements that will give
	 * rise to the procedure in the form of a diagram.
	 * 
	 * @param procedure
	 *            the procedure to be introduced or edited.
	 * @param panelProcedureEditorProcedure
	 *            the editor of procedures panel that includes this panel.
	 * @param panelOptions
	 *            the panel where the options of selected elements are shown.
	 */
	public PanelProcedureEditorProcedureDiagram(Procedure procedure,
			PanelProcedureEditorProcedure panelProcedureEditorProcedure, FlatPanel panelOptions) {
		this.procedure = procedure;
		this.panelProcedureEditorProcedure = panelProcedureEditorProcedure;
		this.panelOptions = panelOptions;
		initialise();
	}
	
	public Procedure getProcedure() {
		return procedure;
	}
	
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Adds a listener object for this panel. The listener object implements  
	 * ActionListener, and is notified when the playing state is changed due
	 * to either a play() or stop() call.   
	 */	
	public void addActionListener(ActionListener listener) {
		// Only one listener is kept. A later call replaces the earlier one. It receives the
		// commands "play" and "stop".
		this.listener = listener;
	}

	/**
	 * Plays the diagram.
	 */
	public void play() {
		// Calling play while already playing does nothing. The 250 ms timer toggles executorEven,
		// which drives blinking during paint. The 1000 ms timer evaluates the procedure and calls
		// stop once it is finished.
		if (playing) {
			return;
		}
		procedure.start();
		playing = true;
		repaint();
		if (executorTimer250 == null) {
			executorTimer250 = new Timer(250, new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					executorEven = !executorEven;					
					repaint();
				}
			});
			executorTimer250.start();
			procedure.start();
		}		
		if (executorTimer1000 == null) {
			executorTimer1000 = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (procedure != null) {
						if (procedure.isFinished()) {
							stop();
						} else {
							procedure.evaluate();
						}
					}					
				}
			});
			executorTimer250.start();
			executorTimer1000.start();
			procedure.start();
		}		
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, 0, "play"));			
		}
	}

	/**
	 * Stops the diagram.
	 */
	public void stop() {
		playing = false;
		focusedElements.clear();
		repaint();
		// The timers are null if play has not run. The empty catches absorb that, so stop can
		// always be called.
		try {
			executorTimer250.stop();
		} catch (Exception e) {}
		try {
			executorTimer1000.stop();
		} catch (Exception e) {}
		executorTimer250 = null;
		executorTimer1000 = null;
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, 0, "stop"));			
		}
	}

	/**
	 * Enables/disables the edition of the diagrams.
	 * @param value if <code>true</code> the edition is enabled.
	 */
	public void edit(boolean value) {
		this.editing = value;
		clearSelection(true);
	}

	/**
	 * Establishes the separation of the cells of the background in pixels.
	 * 
	 * @param gridSize
	 *            the size of the cells of the background in pixels.
	 */
	public void setGridSize(byte gridSize) {
		// A byte limits the grid to at most 127 pixels.
		this.gridSize = gridSize;
	}

	/**
	 * Establishes the primary operation of the panel.
	 * 
	 * @param operation
	 *            the operation to establish primary.
	 */
	public void setOperationPrimary(byte operation) {
		operationPrimary = operation;
	}

	/**
	 * Establishes the secondary operation of the panel.
	 * 
	 * @param operation
	 *            the operation to establish secondary.
	 */
	public void setOperationSecondary(byte operation) {
		operationSecondary = operation;
	}

	/**
	 * Off navigation bar.
	 */
	public void disableOptionNavigation() {
		showButtonNavigation = false;
		remove(buttonTop);
		remove(buttonLeft);
		remove(buttonBottom);
		remove(buttonRight);
		remove(buttonCenter);
		remove(buttonMinus);
		remove(buttonPlus);
	}

	/**
	 * Activate navigation bar.
	 */
	public void enableOptionNavigation() {
		// Removing first ensures the buttons are never added twice.
		disableOptionNavigation();
		add(buttonTop);
		add(buttonLeft);
		add(buttonBottom);
		add(buttonRight);
		add(buttonCenter);
		add(buttonMinus);
		add(buttonPlus);
		showButtonNavigation = true;
	}

	// ----------------------------------------------------------------------
	// paint
	// ----------------------------------------------------------------------

	private boolean first = true;

	/**
	 * Paint the <code>PanelProcedureEditorProcedure</code>.
	 * 
	 * @param g
	 *            <code>Graphics</code> where you want to paint the panel.
	 */
	public void paint(Graphics g) {
		if (procedure == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;

		// Search for coordinates system
		//   At startup, calculate the entire bounding rectangle
		//   To center diagram window

		try {
			// On the first paint, the elements are drawn once before fit() measures them.
			// titleRectangle is only set later, by paintInformation, so this first fit frames the
			// elements alone. If anything throws before first is cleared, the next paint tries
			// again.
			if (first) {
				for (ProcedureElementInformation element : procedure.lelement) {
					element.diagramEntity.paint(procedure, g2, playing, executorEven);
				}
				first = false;
				fit();
			}
		} catch (Exception e) {	}

		// Paint!!!!

		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,	RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,	RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

			g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
			g2.clearRect(0, 0, getWidth(), getHeight());

			// Scaling before translating puts tx and ty in diagram units, not pixels. fit(),
			// zoom() and every mouse conversion rely on this order.
			g2.scale(procedure.sx, procedure.sy);
			g2.translate(procedure.tx, procedure.ty);

			paintInformation(g2);
			
			// The selected connector is drawn before the elements, so the elements cover it where
			// they overlap.
			if (connectorSelected != null && editing) {
				connectorSelected.paint(g2, true, executorEven);
			}

			for (ProcedureElementInformation element : procedure.lelement) {
				element.diagramEntity.paint(procedure, g2, playing, executorEven);
			}
			
			// Drawing a new connector

			if (connector != null) {
				connector.paint(g2, executorEven);
			}

			// Drawing multiple selection rectangle

			if (viewMultipleSelection != null) {
				g2.setStroke(new BasicStroke(1f));
				g2.setColor(Color.red);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .3f));
				g2.fill(viewMultipleSelection);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
				g2.draw(viewMultipleSelection);
			}

			// Undoes the transform in reverse order, so the coordinate bar and the navigation
			// buttons are drawn in plain panel pixels.
			g2.translate(-procedure.tx, -procedure.ty);
			g2.scale(1 / procedure.sx, 1 / procedure.sy);

			if (editing) {
				paintCoordinates(g2);
			}
			if (showButtonNavigation && isFocusOwner()) {
				paintPanTiltZoom(g2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paint coordinates in status bar.
	 * @param g2 <code>Graphics2D</code> where you want to paint panel coordinates.
	 */
	private void paintCoordinates(Graphics2D g2) {
		Composite composite = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .75f));
		g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));
		g2.fill(new Rectangle2D.Double(0, getHeight() - 24, getWidth(), 24));
		g2.setComposite(composite);
		g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
		g2.setColor(Color.black);
		String textCoordinates = "x = " + (int) puntoActualMapa.getX() + "   "
				+ "y = " + (int) puntoActualMapa.getY();
		ArticGraphics.drawString(g2, textCoordinates, 0, getHeight() - 24, getWidth(), 24, SwingConstants.CENTER, SwingConstants.CENTER);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
	}

	/**
	 * Dibuja la ventana de informacion del procedimiento.
	 * @param g2 <code>Graphics2D</code> where you want to paint window.
	 */
	private void paintInformation(Graphics2D g2) {
		double width = Double.MIN_VALUE;
		double height1 = Double.MIN_VALUE;
		double height2 = Double.MIN_VALUE;
		// The -1 limit keeps trailing empty lines, so a description ending in a newline gets a
		// blank row.
		String[] lines = procedure.description.split("\\n", -1);
		
		try {
			Font font = FlatGUI.lookDesign.getFont("label.font");
			g2.setFont(new Font(font.getName(), Font.BOLD, 16));
			FontMetrics metrics = g2.getFontMetrics();
			// The title row is the bold 16 pt font height plus 8. Each description row is the
			// label font height plus 3. The width is the widest of the title and of each line plus
			// 30.
			height1 = metrics.getHeight() + 8;
			width = Math.max(width, metrics.stringWidth(procedure.name));
		} catch (Exception e) {}
		
		try {
			g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
			FontMetrics metrics = g2.getFontMetrics();
			int h = metrics.getHeight() + 3;
			height2 = h * lines.length;
			for (String line : lines) {
				width = Math.max(width, metrics.stringWidth(line) + 30);
			}
		} catch (Exception e) {}
		
		try {
		    Font font = FlatGUI.lookDesign.getFont("label.font");
			g2.setFont(new Font(font.getName(), Font.BOLD, 16));
			Rectangle2D r1 = new Rectangle2D.Double(10, 10, width, height1);
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.rollover.background"));
			g2.fill(r1);
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.selected.foreground"));
			g2.draw(r1);
			ArticGraphics.drawString(g2, procedure.name, new Rectangle2D.Double(10 + 16, 10, width, height1), SwingConstants.LEFT, SwingConstants.CENTER);
		} catch (Exception e) {}
		
		try {
			g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
			Rectangle2D r2 = new Rectangle2D.Double(10, 10 + height1, width, height2 + 8);
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.selected.foreground"));
			g2.draw(r2);
		} catch (Exception e) {}
		
		// fit() uses this box so the information window stays in view.
		titleRectangle = new Rectangle2D.Double(10, 10, width, height1 + height2 + 8);
		
		try {
			g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
			int h = g2.getFontMetrics().getHeight() + 3;
			for (int i = 0; i < lines.length; i++) {
				ArticGraphics.drawString(g2, lines[i], new Rectangle2D.Double(10 + 16, 10 + height1 + i * h + 3, width, h), SwingConstants.LEFT, SwingConstants.CENTER);
			}
		} catch (Exception e) {}
	}

	/**
	 * Paints the buttons of the panel.
	 * 
	 * @param g2 <code>Graphics2D</code> where the buttons are to be painted.
	 */
	public void paintPanTiltZoom(Graphics2D g2) {
		// The buttons form a cross of 32x32 cells measured from the right edge, with minus and
		// plus below it. The bounds are set before painting so the hover check matches where each
		// button is drawn.
		int x = getWidth() - 16 - 10 - 48;
		int y = 46;
		buttonCenter.setBounds(x, y, 32, 32);
		paintComponent(buttonCenter, g2);

		x = getWidth() - 16 - 10 - 48;
		y = 12;
		buttonTop.setBounds(x, y, 32, 32);
		paintComponent(buttonTop, g2);

		x = getWidth() - 16 - 20 - 72;
		y = 46;
		buttonLeft.setBounds(x, y, 32, 32);
		paintComponent(buttonLeft, g2);

		x = getWidth() - 16 - 10 - 48;
		y = 80;
		buttonBottom.setBounds(x, y, 32, 32);
		paintComponent(buttonBottom, g2);

		x = getWidth() - 16 - 24;
		y = 46;
		buttonRight.setBounds(x, y, 32, 32);
		paintComponent(buttonRight, g2);

		x = getWidth() - 16 - 24;
		y = 96;
		buttonMinus.setBounds(x, y, 32, 32);
		paintComponent(buttonMinus, g2);

		x = getWidth() - 16 - 20 - 72;
		y = 96;
		buttonPlus.setBounds(x, y, 32, 32);
		paintComponent(buttonPlus, g2);
	}

	/**
	 * Paints a component, giving it transparency if the cursor is out of the component.
	 * 
	 * @param component the component to be painted.
	 * @param g2 <code>Graphics2D</code> where you want to paint the component.
	 */
	public void paintComponent(Component component, Graphics2D g2) {
		try {
			Point mousePoint = MouseInfo.getPointerInfo().getLocation();
			Point panelPoint = getLocationOnScreen();
			double mousex = mousePoint.getX() - panelPoint.getX();
			double mousey = mousePoint.getY() - panelPoint.getY();
			Rectangle bounds = component.getBounds();
			g2.translate(bounds.x, bounds.y);			
			// The mouse is converted to panel coordinates. A button is fully opaque under the
			// pointer and 40 % opaque elsewhere.
			if (bounds.contains(mousex, mousey)) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			} else {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .4f));
			}
			component.paint(g2);
			g2.translate(-bounds.x, -bounds.y);
		} catch (Exception e) {}
	}

	/**
	 * Update translation and escalation to show the whole diagram.
	 */
	public void fit() {
		if (lockNavigation) {
			return;
		}

		double minx = Double.MAX_VALUE;
		double miny = Double.MAX_VALUE;
		double maxx = -Double.MAX_VALUE;
		double maxy = -Double.MAX_VALUE;

		// With no elements, the box is the panel itself, so the view is framed around the panel's
		// own size.
		if (procedure.lelement.size() == 0) {
			minx = 0;
			miny = 0;
			maxx = getWidth();
			maxy = getHeight();
		}

		for (ProcedureElementInformation element : procedure.lelement) {
			try {
				minx = Math.min(minx, element.diagramEntity.getMinX());
				miny = Math.min(miny, element.diagramEntity.getMinY());
				maxx = Math.max(maxx, element.diagramEntity.getMaxX());
				maxy = Math.max(maxy, element.diagramEntity.getMaxY());
			} catch (Exception e) {
				continue;
			}
		}
		
		if (titleRectangle != null) {
			try {
				minx = Math.min(minx, titleRectangle.getMinX());
				miny = Math.min(miny, titleRectangle.getMinY());
				maxx = Math.max(maxx, titleRectangle.getMaxX());
				maxy = Math.max(maxy, titleRectangle.getMaxY());
			} catch (Exception e) { }
		}

		// A 10-unit margin on every side keeps the outermost shapes off the panel edge.
		minx -= 10;
		miny -= 10;
		maxx += 10;
		maxy += 10;

		double w = maxx - minx;
		double h = maxy - miny;
		view = new Rectangle2D.Double(minx, miny, w, h);

		// Uses the smaller ratio so the whole padded box fits both ways. The translation centres
		// the box and is then divided by the ratio, because paint applies it after scaling.
		// Example: a 400x300 panel and a box at (-10,-10) of size 220x120 give ratio 400/220 ≈
		// 1.82, tx = 10 and ty ≈ 32.5.
		double ratiox = getWidth() / view.getWidth();
		double ratioy = getHeight() / view.getHeight();
		double ratio = Math.min(ratiox, ratioy);
		double translatex = -view.getX() * ratio + (getWidth() - view.getWidth() * ratio) / 2;
		double translatey = -view.getY() * ratio + (getHeight() - view.getHeight() * ratio) / 2;

		translatex /= ratio;
		translatey /= ratio;

		procedure.sx = ratio;
		procedure.sy = ratio;
		procedure.tx = translatex;
		procedure.ty = translatey;

		repaint();
	}

	// ----------------------------------------------------------------------
	// initialize
	// ----------------------------------------------------------------------

	/**
	 * Initialise the <code>PanelProcedureEditorProcedure</code>.
	 */

	private void initialise() {

		// Create buttons

		buttonTop = createButtonMap("data/art.libraries.procedures/icons/24x24/move-top.png");
		buttonLeft = createButtonMap("data/art.libraries.procedures/icons/24x24/move-left.png");
		buttonBottom = createButtonMap("data/art.libraries.procedures/icons/24x24/move-bottom.png");
		buttonRight = createButtonMap("data/art.libraries.procedures/icons/24x24/move-right.png");
		buttonCenter = createButtonMap("data/art.libraries.procedures/icons/24x24/move-center.png");
		buttonMinus = createButtonMap("data/art.libraries.procedures/icons/24x24/minus-button.png");
		buttonPlus = createButtonMap("data/art.libraries.procedures/icons/24x24/plus-button.png");
		setLayout(null);
		add(buttonTop);
		add(buttonLeft);
		add(buttonBottom);
		add(buttonRight);
		add(buttonCenter);
		add(buttonMinus);
		add(buttonPlus);

		// Buttons Listeners

		buttonTop.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				// Each step pans 30 screen pixels, whatever the zoom, and repeats every 100 ms
				// while the button is held. All navigation buttons share one timer, so any running
				// one is stopped first.
				procedure.ty = procedure.ty + 30 / procedure.sy;
				repaint();
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						procedure.ty = procedure.ty + 30 / procedure.sy;
						repaint();
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});

		buttonBottom.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				procedure.ty = procedure.ty - 30 / procedure.sy;
				repaint();
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						procedure.ty = procedure.ty - 30 / procedure.sy;
						repaint();
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}

		});
		buttonLeft.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				procedure.tx = procedure.tx + 30 / procedure.sx;
				repaint();
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						procedure.tx = procedure.tx + 30 / procedure.sx;
						repaint();
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}

		});
		buttonRight.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				procedure.tx = procedure.tx - 30 / procedure.sx;
				repaint();
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						procedure.tx = procedure.tx - 30 / procedure.sx;
						repaint();
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}

		});
		buttonCenter.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fit();
			}

		});
		buttonMinus.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				// Zoom steps are 10/11 and 1.1, which are reciprocals. One minus step undoes one
				// plus step exactly.
				zoom(10.0 / 11.0, getWidth() / 2, getHeight() / 2);
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						zoom(10.0 / 11.0, getWidth() / 2, getHeight() / 2);
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}

		});
		buttonPlus.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				zoom(1.1, getWidth() / 2, getHeight() / 2);
				timer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						zoom(1.1, getWidth() / 2, getHeight() / 2);
					}
				});
				timer.start();
			}

			public void mouseReleased(MouseEvent e) {

				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}

		});

		// Mouse Listeners

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				PanelProcedureEditorProcedureDiagram.this.mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
				PanelProcedureEditorProcedureDiagram.this.mouseReleased(e);
			}

			public void mouseClicked(MouseEvent e) {
				PanelProcedureEditorProcedureDiagram.this.mouseClicked(e);
			}

		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				PanelProcedureEditorProcedureDiagram.this.mouseMoved(e);
			}

			public void mouseDragged(MouseEvent e) {
				PanelProcedureEditorProcedureDiagram.this.mouseDragged(e);
			}

		});

		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				PanelProcedureEditorProcedureDiagram.this.mouseWheelMoved(e);
			}

		});

		// Keyboard Listeners

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {

				// Activity is canceled with ESC

				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					operationSecondary = NEW_ELEMENT_NONE;
					clearSelection(false);
					return;
				}

				// Check Del

				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					removeSelectedElements(event.isShiftDown());
				}

				// Control + ...

				else if (event.isControlDown()) {

					// Check C (Copy)

					if (event.getKeyCode() == KeyEvent.VK_C) {
						copy();
					}

					// Check V (Paste)

					else if (event.getKeyCode() == KeyEvent.VK_V) {
						paste();
					}
				}
			}

		});
	}

	/**
	 * Removes the elements of the list of selected elements of the list of 
	 * procedure elements.
	 * @param shift <code>true</code> if the shift key is pressed.
	 */
	protected void removeSelectedElements(boolean shift) {
		// Shift deletes without asking. Otherwise only answer 0 from the dialog goes on with the
		// deletion.
		if (shift == false) {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			int answer = FlatDialog.showDialog(window, Shared.getMessage("Warning"), Shared.getMessage("Do you really want to delete selected components ?"), true, (byte) 1);
			if (answer != 0) {
				return;
			}
		}

		// Delete from global list of elements and from links of all elements

		for (ProcedureElementInformation element : seleccionados) {
			procedure.removeElement(element);
			// When a removed element is the source of the selected connector, that link is removed
			// from it as well.
			if (connectorSelected != null) {
				if (element == connectorSelected.getSource()) {
					element.remove(connectorSelected.getDestination());
				}
			}
		}

		// Delete selected link

		if (connectorSelected != null) {
			// A selected connector is deleted even when no element is selected.
			connectorSelected.getSource().remove(connectorSelected.getDestination());
			connectorSelected = null;
		}

		// Clear gui

		seleccionados.clear();
		repaint();
	}

	/**
	 * Creates a borderless navigation button with the given icon.
	 */
	private FlatButton createButtonMap(String icon) {
		FlatButton button = new FlatButton();
		button.setIcon(Resources.getResourceURL(icon));
		button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.getLook().focus = false;
		button.getLook().borderRollover = false;
		button.getLook().borderSelected = false;
		button.getLook().colorBackgroundSelected = null;
		button.getLook().colorBackgroundRollover = null;
		button.revalidate();
		return button;
	}

	/**
	 * Performs zoom appropriately.
	 * 
	 * @param increment
	 *            the value to increment in zoom.
	 * @param x
	 *            the x coordinate of the point on which the zoom is applied.
	 * @param y
	 *            the y coordinate of the point on which the zoom is applied.
	 */
	private void zoom(double increment, double x, double y) {
		try {
			if (lockNavigation) {
				return;
			}
			// Zoom stops before either scale drops below 0.1. Any increment of zero or less also
			// ends here, because it gives a product below the floor.
			if (procedure.sx * increment < .1) {
				return;
			}
			if (procedure.sy * increment < .1) {
				return;
			}
			// Keeps the world point under (x, y) fixed while the scale changes. The world point
			// under screen x is x / s - t, so the new translation is t - x / s + x / (s *
			// increment). For example, with s = 1, t = 0, x = 100 and increment 2, t becomes -50,
			// and 100 / 2 - (-50) still gives world 100. The difference P - O is exactly x / s.
			Point2D O = windowToScreen(0, 0);
			Point2D P = windowToScreen(x, y);
			double tx = P.getX() - O.getX();
			double ty = P.getY() - O.getY();
			procedure.tx = procedure.tx - tx;
			procedure.ty = procedure.ty - ty;
			procedure.sx = procedure.sx * increment;
			procedure.sy = procedure.sy * increment;
			procedure.tx = procedure.tx + tx / increment;
			procedure.ty = procedure.ty + ty / increment;
		} catch (Exception e) {
		}
		repaint();
	}

	// ----------------------------------------------------------------------
	// windowToScreen
	// ----------------------------------------------------------------------

	/**
	 * Performs the inverse transformation.
	 * 
	 * @param x
	 *            the value to be transformed.
	 * @param y
	 *            the value to be transformed.
	 */
	private Point2D windowToScreen(double x, double y) {
		// Despite the name, this maps panel pixels to diagram coordinates by undoing paint's
		// scale-then-translate: world = pixel / s - t. For example, with sx = 2 and tx = 5, pixel
		// 30 gives 30 / 2 - 5 = 10.
		double wx = x / procedure.sx - procedure.tx;
		double wy = y / procedure.sy - procedure.ty;
		return new Point2D.Double(wx, wy);
	}

	private ProcedureElementInformation objetoProcedimiento = null;

	/**
	 * Action when the mouse is pressed.
	 * 
	 * @param e
	 *            the representation of an event that has occurred (the mouse
	 *            has been pressed).
	 */
	private void mousePressed(MouseEvent e) {

		viewMultipleSelection = null;
		operationSecondary = NEW_ELEMENT_NONE;

		// Calculate starting point marked by the mouse

		double x = e.getX() / procedure.sx - procedure.tx;
		double y = e.getY() / procedure.sy - procedure.ty;
		pointMousePressed = new Point2D.Double(x, y);

		// Initialise the next two variables (grid and mouse)

		puntoActualMouse = new Point2D.Double(e.getX(), e.getY());
		puntoActualMapa = new Point2D.Double(x, y);
		numeroCuadriculaActualX = (int) (puntoActualMapa.getX() / gridSize);
		numeroCuadriculaActualY = (int) (puntoActualMapa.getY() / gridSize);

		// If right button

		if (e.getButton() == MouseEvent.BUTTON3 && !editing && isPlaying() && !procedure.isFinished()) {
			// While playing, and not editing, a right-click on an action that allows ignoring
			// errors offers a "Next" item that ignores them.
			ProcedureElementInformation element = getSelected(x, y);
			if (element != null && element instanceof ProcedureElementInformationAction && element.ignoreErrorsAllowed()) {
				popup = new FlatPopupMenu();
				FlatMenuItem item1 = new FlatMenuItem(Shared.getMessage("Next"));
				item1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						procedure.ignoreErrors(element);
					}
				});
				popup.add(item1);
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		if (e.getButton() == MouseEvent.BUTTON3 && editing) {

			// Create menu

			popup = new FlatPopupMenu();

			// Menu elements

			FlatMenuItem item1 = new FlatMenuItem(Shared.getMessage("Copy"));
			item1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copy();
				}
			});
			FlatMenuItem item2 = new FlatMenuItem(Shared.getMessage("Paste"));
			item2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					paste();
				}
			});

			// If cursor on object, select an object

			if (sobreObjeto()) {
				popup.add(item1);
				seleccionar(false, e.isControlDown());
			}

			// If copies exist, paste option is activated

			if (copiados.size() > 0) {
				popup.add(item2);
			}

			// Show

			popup.show(e.getComponent(), e.getX(), e.getY());
		}

		// If left button is pressed

		else if (e.getButton() != MouseEvent.BUTTON3) {

			// If cursor on object and primary mode is selection, empty selection

			if (sobreObjeto() && operationPrimary == OPERATION_SELECTION && !e.isControlDown()) {
				// Clearing first makes a plain click select the element under the cursor, rather
				// than toggling it off when it was already selected.
				clearSelection(false);
			}

			// If primary mode is link, or alt is pressed over an object, create
			// connector

			ProcedureElementInformation element = getSelected(x, y);
			// In link mode, or with Alt pressed over an element, the element hit becomes the
			// connector's source. An observation can never be a source, so no connector is started
			// from one.
			if (operationPrimary == OPERATION_LINK || (element != null && e.isAltDown())) {
				seleccionar(false, e.isControlDown());
				if (seleccionados.size() > 0) {
					ProcedureElementInformation origen = seleccionados.get(0);
					clearSelection(false);
					if (origen instanceof ProcedureElementInformationObservation) {
						return;
					}
					connector = new DiagramEntityLink(origen);
				}
			}

			// If the selection mode establishes the corresponding cursor

			else if (operationPrimary == OPERATION_SELECTION) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
				if (e.isShiftDown() == false) {
					seleccionar(false, e.isControlDown());
				}
			}
			PanelProcedureElementInformation.selection(seleccionados, panelOptions, procedure, editing, false);
		}

		panelProcedureEditorProcedure.selection(seleccionados, connectorSelected);

		repaint();
	}

	/**
	 * If a connector is being edited, add the selected element.
	 * 
	 * @param e the representation of an event that has occurred (the mouse has been released).
	 */
	private void mouseReleased(MouseEvent e) {

		// Positioning the current state in the grid

		double posx = numeroCuadriculaActualX * gridSize;
		// The drop target of a connector is looked up at the origin of the grid cell last reached,
		// not at the exact release point.
		double posy = numeroCuadriculaActualY * gridSize;

		// Multiple selection

		if (viewMultipleSelection != null) {
			seleccionar(viewMultipleSelection);
		}
		viewMultipleSelection = null;

		// Establish communication between the new IConnector and the connector
		// pasado

		if (operationPrimary == OPERATION_LINK || connector != null) {
			ProcedureElementInformation selected = getSelected(posx, posy);
			if (selected != null && connector != null) {
				connector.getSource().addChild(selected);
			}
			connector = null;
		}

		// Empty element left

		operationSecondary = NEW_ELEMENT_NONE;
		newProcedureElementInformation = null;
		// -1 in both cell numbers is the state mouseDragged treats as the start of a new movement.
		numeroCuadriculaActualX = -1;
		numeroCuadriculaActualY = -1;

		repaint();
	}

	/**
	 * Executes the element that you double-clicked on while playing.
	 * 
	 * @param e the representation of an event that has occurred (mouse double click).
	 */
	private void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && playing) {
			double x = e.getX() / procedure.sx - procedure.tx;
			double y = e.getY() / procedure.sy - procedure.ty;
			ProcedureElementInformation element = getSelected(x, y);
			if (element instanceof ProcedureElementInformationAction) {
				// Actions whose macro failed or was not found can be run again by a double-click
				// even when they are not ACTIVE. This happens only while errors are not being
				// ignored.
				if (element.status != null && element.status.ignoreErrors == false && (element.status.state == ProcedureElementInformationStatus.MACRO_FAILED || element.status.state == ProcedureElementInformationStatus.MACRO_NOT_FOUND)) {
					procedure.execute((ProcedureElementInformationAction) element);
					clearSelection(true);
					repaint();					
					return;
				}
			}
			// Apart from the retry case above, a double-click acts only on an element in the
			// ACTIVE state. Anything else just clears the selection.
			if (element == null || element.status == null || element.status.state != ProcedureElementInformationStatus.ACTIVE) {
				clearSelection(true);
				repaint();
				return;
			}
			if (element instanceof ProcedureElementInformationProcedure) {
				ProcedureElementInformationProcedure subprocedure = (ProcedureElementInformationProcedure) element;
				panelProcedureEditorProcedure.loadProcedure(subprocedure.folder, subprocedure.name);
			} 
			if (element instanceof ProcedureElementInformationDecision) {
				ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) element;
				PanelProcedureQuestion dialog = new PanelProcedureQuestion((JFrame) SwingUtilities.getRoot(this), decision.shortQuestion, decision.longQuestion, decision.getResponses(), true);
				decision.selectedOption = dialog.selectedOption;
			} 
			if (element instanceof ProcedureElementInformationAction) {
				ProcedureElementInformationAction action = (ProcedureElementInformationAction) element;
				if (action.mode == 2) {
				    PanelProcedureQuestion dialog = new PanelProcedureQuestion((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Confirmation"),
				    		Shared.getMessage("It is necessary to confirm before executing") + ".\n" + Shared.getMessage("Do you want to confirm?"),
				    		new String[] {Shared.getMessage("Confirm"), Shared.getMessage("Cancel")}, true);
				    // Any answer other than Confirm leaves without executing, and the selection
				    // stays as it was.
				    if (dialog.selectedOption.equals(Shared.getMessage("Confirm")) == false) {
				    	return;
				    }
				}
			} 
			if (element instanceof ProcedureElementInformationSynchro) {
				if (element.status.state == ProcedureElementInformationStatus.ACTIVE) {
				    PanelProcedureQuestion dialog = new PanelProcedureQuestion((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Confirmation"),
				    		Shared.getMessage("Countdown not finished") + ".\n" + Shared.getMessage("Do you really want to skip the countdown?"),
				    		new String[] {Shared.getMessage("Yes"), Shared.getMessage("No")}, true);
				    if (dialog.selectedOption.equals(Shared.getMessage("Yes"))) {
						procedure.execute(element);
				    }
				} else {
					procedure.execute(element);
				}
			} else {
				procedure.execute(element);
				if (element instanceof ProcedureElementInformationAction && ((ProcedureElementInformationAction) element).macro != null) {
					FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
					DeviceMacro macro = ((ProcedureElementInformationAction) element).macro;
					panelProcedureMacroInspection = new PanelProcedureMacroInspection(macro, tableResults);
				}
			}
			clearSelection(true);
			// The inspection panel is passed on through this field. It is reset at once so that a
			// later click does not show it again.
			if (panelProcedureMacroInspection != null) {
				panelOptions.removeAll();
				panelOptions.add(panelProcedureMacroInspection);
				panelOptions.revalidate();
				panelProcedureMacroInspection = null;
			}
			repaint();
		}
	}

	private PanelProcedureMacroInspection panelProcedureMacroInspection;
	
	/**
	 * Creates the new element being placed, or moves it with the mouse.
	 * @param e the representation of an event that has occurred (mouse moved over component).
	 */
	private void mouseMoved(MouseEvent e) {
		
		// If no new element is being created, does nothing

		if (operationSecondary == NEW_ELEMENT_NONE) {
			return;
		}

		// If is first event of this element creation mouse movimente, calculate new
		// current state position

		if (newProcedureElementInformation == null) {
			double x = procedure.tx * procedure.sx / procedure.sx - procedure.tx;
			double y = procedure.ty * procedure.sy / procedure.sy - procedure.ty;
			puntoActualMouse = new Point2D.Double(e.getX(), e.getY());
			puntoActualMapa = new Point2D.Double(x, y);
			numeroCuadriculaActualX = (int) (puntoActualMapa.getX() / gridSize);
			numeroCuadriculaActualY = (int) (puntoActualMapa.getY() / gridSize);
		}

		// Calculate real mouse movemt to the grid (movement occurs between grid cells)

		double x = (e.getX() / 10) * 10 / procedure.sx - procedure.tx;
		double y = (e.getY() / 10) * 10 / procedure.sy - procedure.ty;

		// Initialize the next variable

		puntoActualMouse = new Point2D.Double(e.getX(), e.getY());

		// Calculate hight coordinates (in transformed)

		int numeroCuadriculaAnteriorX = numeroCuadriculaActualX;
		int numeroCuadriculaAnteriorY = numeroCuadriculaActualY;
		puntoActualMapa = new Point2D.Double(x, y);
		numeroCuadriculaActualX = (int) (puntoActualMapa.getX() / gridSize);
		numeroCuadriculaActualY = (int) (puntoActualMapa.getY() / gridSize);
		// Movement is whole grid cells. dx and dy are the change in cell number times gridSize, so
		// they are always multiples of the grid.
		double dx = (numeroCuadriculaActualX - numeroCuadriculaAnteriorX) * gridSize;
		double dy = (numeroCuadriculaActualY - numeroCuadriculaAnteriorY) * gridSize;

		// If you are in left button action and selected mode selección creates the
		// respective objects

		if (newProcedureElementInformation == null) {
			// The first move after choosing an element type creates the element at the current
			// cell offset and adds it to the procedure. Later moves only shift it by whole cells.
			String identifier = "" + System.currentTimeMillis();
			try {
				switch (operationSecondary) {
				case NEW_ELEMENT_NONE:
					break;
				case NEW_ELEMENT_BEGIN:
					newProcedureElementInformation = new ProcedureElementInformationBegin(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_DECISION:
					newProcedureElementInformation = new ProcedureElementInformationDecision(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_ACTION:
					newProcedureElementInformation = new ProcedureElementInformationAction(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_RESOURCES:
					newProcedureElementInformation = new ProcedureElementInformationResources(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_OBSERVATION:
					newProcedureElementInformation = new ProcedureElementInformationObservation(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_RECORD:
					newProcedureElementInformation = new ProcedureElementInformationRecord(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_SYNCHRO:
					newProcedureElementInformation = new ProcedureElementInformationSynchro(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_PROCEDURE:
					newProcedureElementInformation = new ProcedureElementInformationProcedure(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				case NEW_ELEMENT_END:
					newProcedureElementInformation = new ProcedureElementInformationEnd(identifier, dx, dy);
					procedure.addElement(newProcedureElementInformation);
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// In the rest of the events move the current element

		else {
			newProcedureElementInformation.diagramEntity.move(dx, dy);
		}

		// Update elements

		repaint();
	}

	/**
	 * Attempts to move the selected item or if more than one select they.
	 * 
	 * @param e the representation of an event that has occurred (the mouse has been dragged).
	 */
	private void mouseDragged(MouseEvent e) {

		// If the first event of this move, position the new position of current state

		if (numeroCuadriculaActualX == -1 && numeroCuadriculaActualY == -1) {
			numeroCuadriculaActualX = (int) (e.getX() / gridSize);
			numeroCuadriculaActualY = (int) (e.getY() / gridSize);

			double x = e.getX() / 10 * 10 / procedure.sx - procedure.tx;
			double y = e.getY() / 10 * 10 / procedure.sy - procedure.ty;
			puntoActualMouse = new Point2D.Double(x, y);
			puntoActualMapa = new Point2D.Double(x, y);
		}

		// Calculate the mouse's real movement in the grid (movement occurs between
		// grid cells)

		double x = e.getX() / 10 * 10 / procedure.sx - procedure.tx;
		double y = e.getY() / 10 * 10 / procedure.sy - procedure.ty;

		// Initialize the following two variables

		Point2D puntoAnteriorMouse = puntoActualMouse;
		puntoActualMouse = new Point2D.Double(e.getX(), e.getY());

		int numeroCuadriculaAnteriorX = numeroCuadriculaActualX;
		int numeroCuadriculaAnteriorY = numeroCuadriculaActualY;
		puntoActualMapa = new Point2D.Double(x, y);
		numeroCuadriculaActualX = (int) (puntoActualMapa.getX() / gridSize);
		numeroCuadriculaActualY = (int) (puntoActualMapa.getY() / gridSize);

		// In link mode or while a connector is being drawn, either pan or move
		// the connector end

		if (operationPrimary == OPERATION_LINK || connector != null) {
			if (connector == null) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
				// Panning divides the pixel delta by the scale so the content follows the cursor
				// exactly. Dragging 20 px at scale 2 adds 10 to the translation.
				double tx = (puntoActualMouse.getX() - puntoAnteriorMouse.getX()) / procedure.sx;
				double ty = (puntoActualMouse.getY() - puntoAnteriorMouse.getY()) / procedure.sy;
				procedure.tx = procedure.tx + tx;
				procedure.ty = procedure.ty + ty;
			} else {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
				connector.setPosition(x, y);
			}
		}

		// If primary operation is selection action depends on the modifiers

		else if (operationPrimary == OPERATION_SELECTION) {

			// Multiple Selection is done, drawing selection rectangle

			if (e.isControlDown()) {
				// The rectangle runs from the press point to the current point. Using min and max
				// lets the drag go in any direction.
				double x1 = Math.min(pointMousePressed.getX(), x);
				double x2 = Math.max(pointMousePressed.getX(), x);
				double y1 = Math.min(pointMousePressed.getY(), y);
				double y2 = Math.max(pointMousePressed.getY(), y);
				viewMultipleSelection = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
			}

			// If nothing is selected and the shift key isn't pressed, simply panning

			else if (seleccionados.size() == 0 && e.isShiftDown() == false) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
				double tx = (puntoActualMouse.getX() - puntoAnteriorMouse.getX()) / procedure.sx;
				double ty = (puntoActualMouse.getY() - puntoAnteriorMouse.getY()) / procedure.sy;
				procedure.tx = procedure.tx + tx;
				procedure.ty = procedure.ty + ty;
			}

			// In other case moves the selected element

			else {
				// Moves the selection by whole grid cells, and only while editing. Outside edit
				// mode the drag has no effect.
				double dx = (numeroCuadriculaActualX - numeroCuadriculaAnteriorX) * gridSize;
				double dy = (numeroCuadriculaActualY - numeroCuadriculaAnteriorY) * gridSize;
				if (editing) {
					mover(dx, dy);
				}
			}
		}

		repaint();
	}

	/**
	 * Change the zoom of the diagram.
	 * 
	 * @param e the representation of an event that has occurred (the mouse wheel moves).
	 */
	private void mouseWheelMoved(MouseWheelEvent e) {
		// One wheel notch toward the user gives 1.1, and one away gives 0.9. Zoom is centred on
		// the pointer.
		float increment = 1.0f + (-e.getWheelRotation()) / 10.0f;
		Point mousePoint = MouseInfo.getPointerInfo().getLocation();
		Point panelPoint = getLocationOnScreen();
		double x = mousePoint.getX() - panelPoint.getX();
		double y = mousePoint.getY() - panelPoint.getY();
		zoom(increment, x, y);
	}

	/**
	 * Move all elements of the selection by the indicated offset
	 * 
	 * @param dx Distance to move in the direction of x.
	 * @param dy Distance to move in the direction of y.
	 */
	private void mover(double dx, double dy) {
		for (int i = 0; i < seleccionados.size(); i++) {
			ProcedureElementInformation element = seleccionados.get(i);
			// Link elements are never moved directly.
			if (!((Object) element instanceof ProcedureElementInformationLink)) {
				element.diagramEntity.move(dx, dy);
			}
		}
	}

	/**
	 * Clears the selected element list.
	 */
	protected void clearSelection(boolean reload) {
		// Resets the highlight on every element and tells both the editor and the options panel
		// that the selection is now empty. reload is passed on to the options panel.
		for (ProcedureElementInformation element : procedure.lelement) {
			if (element.diagramEntity != null) {
				element.diagramEntity.setSelected(false);
			}
		}
		seleccionados.clear();
		panelProcedureEditorProcedure.selection(seleccionados, connectorSelected);
		PanelProcedureElementInformation.selection(seleccionados, panelOptions, procedure, editing, reload);
		repaint();
	}

	private double translationPaste = 20;

	/**
	 * Copies elements to the list of copies.
	 */
	protected void copy() {
		copiados.clear();
		translationPaste = 20;
		for (ProcedureElementInformation element : seleccionados) {
			// Stores serialized clones, so later edits to the originals do not change what will be
			// pasted.
			copiados.add((ProcedureElementInformation) Serialization.clone(element));
		}
	}

	/**
	 * Retrieves the copies from the list of copies.
	 */
	protected void paste() {
		clearSelection(false);
		for (ProcedureElementInformation element : copiados) {
			// Each paste clones again, so repeated pastes give independent elements. Clearing
			// ldestination drops their outgoing links.
			ProcedureElementInformation clone = (ProcedureElementInformation) Serialization.clone(element);
			clone.ldestination.clear();
			clone.diagramEntity.move(translationPaste, translationPaste);
			seleccionados.add(clone);
			clone.diagramEntity.setSelected(true);
			procedure.addElement(clone);
		}
		// Every paste is offset 20 units further than the last: +20, then +40 and so on. The
		// offset starts again at 20 on the next copy.
		translationPaste += 20;
		repaint();
	}

	/**
	 * Select the elements of the list of procedure elements that are intersected by rectangle R.
	 * 
	 * @param R the rectangle in which elements are selected.
	 */
	private void seleccionar(Rectangle2D R) {
		for (ProcedureElementInformation element : procedure.lelement) {
			// Adds to the selection and never removes from it. Elements already selected are not
			// added twice.
			if (element.diagramEntity.intersects(R) && !seleccionados.contains(element)) {
				seleccionados.add(element);
				element.diagramEntity.setSelected(true);
			}
		}
		panelProcedureEditorProcedure.selection(seleccionados, connectorSelected);
		repaint();
	}

	/**
	 * Select the element pointed to by the mouse. The shift flag indicates that
	 * the previously selected elements should not be removed from the selection
	 * . If connectors are not ignored and the cursor is on a connector, this
	 * connector is selected.
	 * 
	 * @param ignorarConectores
	 *            if <code>true</code> connectors are ignored.
	 * @param shift
	 *            <code>true</code> if the shift key is pressed.
	 * @see clearSelection
	 */
	private void seleccionar(boolean ignorarConectores, boolean shift) {

		// If shift isn't pressed, the old selection is removed

		if (shift == false) {
			clearSelection(false);
		}

		// Clear the selected connector and then move through the list of current
		// elements

		connectorSelected = null;
		// Walks from the last element to the first. The element painted last, and so on top, is
		// the one that gets hit. Each hit toggles that element's selection and stops the search.
		int i = procedure.lelement.size() - 1;
		while (i >= 0) {

			// If the cursor is over the element, change its status (from seleccionado
			// to not seleccionado and vice versa)

			if (procedure.lelement.get(i).diagramEntity.contains(puntoActualMapa)) {
				if (seleccionados.contains(procedure.lelement.get(i))) {
					seleccionados.remove(procedure.lelement.get(i));
					procedure.lelement.get(i).diagramEntity.setSelected(false);
				} else {
					seleccionados.add(procedure.lelement.get(i));
					procedure.lelement.get(i).diagramEntity.setSelected(true);
				}
				break;
			}

			// A connector belonging to an element is tested only when that element's body was
			// missed, and before any element lower in the list is tried.
			if (ignorarConectores == false) {
				DiagramEntityLink link = procedure.lelement.get(i).diagramEntity.getLink(procedure, puntoActualMapa);
				if (link != null) {
					connectorSelected = link;
					break;
				}
			}
			i--;
		}
		repaint();
	}

	/**
	 * Indicates the element that is below the specified point.
	 * 
	 * @param x
	 *            X-axis coordinate.
	 * @param y
	 *            Y-axis coordinate.
	 * @return the selected element.
	 */
	private ProcedureElementInformation getSelected(double x, double y) {
		for (int i = procedure.lelement.size() - 1; i >= 0; i--) {
			if (procedure.lelement.get(i).diagramEntity.contains(new Point2D.Double(x, y))) {
				return procedure.lelement.get(i);
			}
		}
		return null;
	}

	/**
	 * Tests the last mouse position in diagram coordinates, not a position passed in.
	 */
	private boolean sobreObjeto() {
		for (int i = procedure.lelement.size() - 1; i >= 0; i--) {
			if (procedure.lelement.get(i).diagramEntity.contains(puntoActualMapa)) {
				return true;
			}
		}
		return false;
	}

}
