package com.tormeren.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A progress strip painted straight onto a Graphics: a label on the left and, beside it, a block
 * that moves along a track while work of unknown length goes on.
 */
public class ProgressBar {
	private Rectangle _bounds;
	private int _blockWidth, _gap, _inset, _move;
	private Font _font;
	private Color _background;
	private Graphics _g;
	private String _label = "";
	private int _blockX = 0;

	/**
	 * steps is the number of label updates the caller makes; the block is blockWidth pixels
	 * wide, the track starts gap pixels after the label, inset pixels inside the bounds, and
	 * each move shifts the block by move pixels.
	 */
	public ProgressBar(Rectangle bounds, int steps, int blockWidth, int gap, int inset, int move,
			Font font, Color background, Graphics g) {
		_bounds = bounds;
		_blockWidth = blockWidth;
		_gap = gap;
		_inset = inset;
		_move = move;
		_font = font;
		_background = background;
		_g = g;
	}

	public void init() {
		_blockX = 0;
		paint();
	}

	public void setLabel(String label) {
		_label = label;
		paint();
	}

	public void moveBlockIndefinite() {
		_blockX += _move;
		paint();
	}

	/** Erases the strip. */
	public void clearComplete() {
		_g.setColor(_background);
		_g.fillRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
	}

	private void paint() {
		clearComplete();
		_g.setFont(_font);
		_g.setColor(Color.black);
		int textY = _bounds.y + (_bounds.height + _g.getFontMetrics().getAscent()) / 2 - 1;
		_g.drawString(_label, _bounds.x + _inset, textY);
		int trackX = _bounds.x + _inset + _g.getFontMetrics().stringWidth("100% completed") + _gap;
		int trackWidth = _bounds.x + _bounds.width - _inset - trackX;
		if (trackWidth <= _blockWidth)
			return;
		int h = _bounds.height - 2 * _inset;
		_g.drawRect(trackX, _bounds.y + _inset, trackWidth, h);
		_g.setColor(Color.gray);
		_g.fillRect(trackX + 1 + _blockX % (trackWidth - _blockWidth), _bounds.y + _inset + 1, _blockWidth - 1, h - 1);
	}
}
