/*
 * Soft keyboard on BaseImeService with three ImeKeyboard layouts (default, letter, symbol) shown
 * in one KeyboardView, which sends every key back to onKey. While word input is on, letter keys
 * collect in composingText and show as composing text plus a single suggestion. Separators, done,
 * swipes, text input and candidate selection commit that buffer to the current InputConnection.
 * onStartInputState clears the buffer and picks the layout and word-input mode from the editor's
 * input type, while updateShiftState keeps shift in step with caps lock and the cursor's caps
 * mode. getInstance shares one lazily created instance.
 */
package unnamed;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.inputmethod.BaseImeService;
import com.evtanix.plat.android.inputmethod.CandidateView;
import com.evtanix.plat.android.inputmethod.ImeKeyboard;

import java.util.ArrayList;
import java.util.List;

public class StockKeyboardIme extends BaseImeService implements 
		KeyboardView.OnKeyboardActionListener {

	/**
	 * Letters typed but not yet committed; shown to the editor as composing text and emptied on
	 * each commit, on each new input and on finish.
	 */
	private StringBuilder composingText = new StringBuilder();
	private ImeKeyboard currentKeyboard;
	/**
	 * Set only for TYPE_CLASS_TEXT fields that are not password, email, URI or filter variations
	 * and do not ask for autocompletion; when false, letters are committed one at a time.
	 */
	private boolean wordInputEnabled;
	private String wordSeparators;
	/**
	 * True for an autocomplete field in fullscreen mode; then updateSuggestions leaves the
	 * candidates alone and selectCandidate commits editor completions.
	 */
	private boolean completionMode;
	private boolean capsLocked;
	/**
	 * Time in ms of the previous single shift tap, reset to 0 after a double tap.
	 */
	private long lastShiftTapTime;
	private ImeKeyboard letterKeyboard;
	private ImeKeyboard symbolKeyboard;
	private ImeKeyboard defaultKeyboard;
	private ImeActionListener imeActionListener;
	private CandidateView candidateView;
	private CompletionInfo[] completions;
	private KeyboardView keyboardView;
	private long lastStartTime;
	/**
	 * Layout state at the last default-keyboard rebuild; starts at 0.
	 */
	private int lastLayoutState;

	private StockKeyboardIme(Activity activity) {
		super(activity);
	}

	private static StockKeyboardIme instance;
	public static StockKeyboardIme getInstance() {
		if (instance == null) {
			// Assumes the network service is a NetworkAppFrame whose event bus is an
			// AndroidUiManager; the activity it gives is the context for every layout and view.
			AndroidUiManager networkService = (AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus();
			instance = new StockKeyboardIme(networkService.getActivity());
		}
		return instance;
	}

	/**
	 * In completion mode nothing changes; otherwise the buffer is the sole suggestion, e.g. "ab"
	 * gives ["ab"], and an empty buffer clears the list.
	 */
	private void updateSuggestions() {
		if (!completionMode) {
			if (composingText.length() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(composingText.toString());
				setSuggestions(list, true, true);
			} else {
				setSuggestions(null, false, false);
			}
		}
	}
	
	/**
	 * Deletes from the buffer first: "abc" leaves "ab" as composing text. One letter is cleared by
	 * committing an empty string over the composing span. With an empty buffer, a DEL key press
	 * goes to the editor to delete committed text.
	 */
	private void handleDelete() {
		final int length = composingText.length();
		if (length > 1) {
			composingText.delete(length - 1, length);
			currentInputConnection().setComposingText(composingText, 1);
			updateSuggestions();
		} else if (length > 0) {
			composingText.setLength(0);
			currentInputConnection().commitText("", 0);
			updateSuggestions();
		} else {
			sendKeyCode(KeyEvent.KEYCODE_DEL);
		}
		updateShiftState(currentInputEditorInfo());
	}

	/**
	 * On the default layout, shift flips the shifted state, or keeps it on while caps lock is set.
	 * On the letter layout it switches to the symbol layout with both marked shifted. On the
	 * symbol layout it switches back to letters with both unshifted.
	 */
	private void toggleShift() {
		if (keyboardView != null) {
			Keyboard currentKeyboard = keyboardView.getKeyboard();
			if (defaultKeyboard == currentKeyboard) {
				handleShiftTap();
				keyboardView.setShifted(capsLocked || !keyboardView.isShifted());
			} else if (currentKeyboard == letterKeyboard) {
				letterKeyboard.setShifted(true);
				keyboardView.setKeyboard(symbolKeyboard);
				symbolKeyboard.setShifted(true);
			} else if (currentKeyboard == symbolKeyboard) {
				symbolKeyboard.setShifted(false);
				keyboardView.setKeyboard(letterKeyboard);
				letterKeyboard.setShifted(false);
			}
		}
	}

	/**
	 * Commits pending letters before hiding so they are not lost; keyboardView is used unchecked,
	 * so the input view must exist.
	 */
	private void handleDone() {
		commitComposing(currentInputConnection());
		requestHideSelf(2);
		keyboardView.closing();
	}

	private void notifyImeAction() {
		if (imeActionListener != null) {
			imeActionListener.onImeAction();
		}
	}

	// A second shift tap within 800 ms toggles caps lock
	private void handleShiftTap() {
		long currentTime = System.currentTimeMillis();
		// E.g. taps at 1000 and 1500 ms: 1000 + 800 > 1500, so caps lock flips and the time resets
		// to 0, making the next tap start a fresh pair.
		if (lastShiftTapTime + 800 > currentTime) {
			capsLocked = !capsLocked;
			lastShiftTapTime = 0;
		} else {
			lastShiftTapTime = currentTime;
		}
	}

	private String getWordSeparators() {
		return wordSeparators;
	}

	/**
	 * Upper-cases the code while the keyboard is shifted. With word input on, letters go into the
	 * buffer; every other key, or any key with word input off, is committed at once as one char.
	 */
	private void handleCharacter(int primaryCode, int[] keyCodes) {
		if (isInputViewShown() && keyboardView.isShifted()) {
			primaryCode = Character.toUpperCase(primaryCode);
		}
		if (isLetterCode(primaryCode) && wordInputEnabled) {
			composingText.append((char) primaryCode);
			currentInputConnection().setComposingText(composingText, 1);
			updateShiftState(currentInputEditorInfo());
			updateSuggestions();
		} else {
			currentInputConnection().commitText(
					String.valueOf((char) primaryCode), 1);
		}
	}

	/**
	 * Does nothing on an empty buffer; otherwise commits it, empties it and refreshes suggestions.
	 */
	private void commitComposing(InputConnection ic) {
		if (composingText.length() > 0) {
			ic.commitText(composingText, 1);
			composingText.setLength(0);
			updateSuggestions();
		}
	}

	/**
	 * Acts only on the default layout with a keyboard view. Shift turns on when caps lock is set
	 * or the editor reports a non-zero caps mode at the cursor, e.g. at a sentence start; a
	 * TYPE_NULL editor counts as 0.
	 */
	private void updateShiftState(EditorInfo attr) {
		if (attr != null && keyboardView != null
				&& defaultKeyboard == keyboardView.getKeyboard()) {
			final EditorInfo ei = currentInputEditorInfo();
			final int caps = ei != null && ei.inputType != EditorInfo.TYPE_NULL ? currentInputConnection()
					.getCursorCapsMode(attr.inputType) : 0;
			keyboardView.setShifted(capsLocked || caps != 0);
		}
	}

	private boolean isLetterCode(int primaryCode) {
		return Character.isLetter(primaryCode);
	}

	/**
	 * Sends a down then an up event so the editor sees one full key press.
	 */
	private void sendKeyCode(int primaryCode) {
		currentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode));
		currentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, primaryCode));
	}

	/**
	 * Handles word separators. A newline becomes an Enter press, and digits become number-key
	 * presses, e.g. '7' gives 55 - 48 + KEYCODE_0 = KEYCODE_7. Any other separator is committed as
	 * text.
	 */
	private void handleSpecialCode(int primaryCode) {
		switch (primaryCode) {
		case '\n':
			sendKeyCode(KeyEvent.KEYCODE_ENTER);
			break;
		default:
			if (primaryCode >= '0' && primaryCode <= '9') {
				sendKeyCode(primaryCode - '0' + KeyEvent.KEYCODE_0);
			} else {
				currentInputConnection().commitText(
						String.valueOf((char) primaryCode), 1);
			}
			break;
		}
	}

	/**
	 * Picks index 0: the first completion in completion mode, otherwise just commits the buffer.
	 */
	public void resetCandidates() {
		selectCandidate(0);
	}

	@Override
	public void initWordSeparators() {
		super.initWordSeparators();
		wordSeparators = context.getResources().getString(
				R.string.word_separators);
	}

	@Override
	public void onFinishInputView(EditorInfo attr, boolean finishingInput) {
		super.onFinishInputView(attr, finishingInput);
		if (keyboardView != null) {
			keyboardView.setKeyboard(currentKeyboard);
			keyboardView.closing();
		}
	}
	
	/**
	 * Shows the candidate strip when there are suggestions or the extract view is up; it never
	 * hides it here, which only onFinishInput does.
	 */
	public void setSuggestions(List suggestions, boolean completions,
			boolean typedWordValid) {
		if (suggestions != null && suggestions.size() > 0) {
			setCandidatesViewShown(true);
		} else if (isExtractViewShown()) {
			setCandidatesViewShown(true);
		}
		if (candidateView != null) {
			candidateView.setSuggestions(suggestions, completions,
					typedWordValid);
		}
	}
	
	public void setImeActionListener(ImeActionListener imeActionListener) {
		this.imeActionListener = imeActionListener;
	}
	
	@Override
	public void loadKeyboards() {
		// load keyboards
		if (defaultKeyboard == null) {
			defaultKeyboard = new ImeKeyboard(context, R.xml.hexin);
			letterKeyboard = new ImeKeyboard(context, R.xml.hexin_letter);
			symbolKeyboard = new ImeKeyboard(context, R.xml.hexin_symbol);
		} else {
			int state = getLayoutState();
			if (state == lastLayoutState) {
				return;
			} else {
				lastLayoutState = state;
				defaultKeyboard = new ImeKeyboard(context, R.xml.hexin);
			}
		}
	}

	/**
	 * Initializes the input state for the editor that is about to be edited.
	 */
	@Override
	public void onStartInputState(EditorInfo attribute, boolean restarting) {
		super.onStartInputState(attribute, restarting);

		// Clear current composing text and candidates.
		composingText.setLength(0);
		updateSuggestions();

		if (!restarting) {
			lastStartTime = 0;
		}

		wordInputEnabled = false;
		completionMode = false;
		completions = null;
		// Number, datetime and phone fields get the letter layout without word input; text fields
		// get the default layout with word input; any other class gets the default layout.
		switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) { // TYPE_MASK_CLASS
		case EditorInfo.TYPE_CLASS_NUMBER:
			currentKeyboard = letterKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_DATETIME:
			currentKeyboard = letterKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:
			currentKeyboard = letterKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_TEXT:
			currentKeyboard = defaultKeyboard;
			wordInputEnabled = true;
			// We are now going to initialize our state based on the type of
			// text being edited.
			switch (attribute.inputType & EditorInfo.TYPE_MASK_VARIATION) { // TYPE_MASK_VARIATION
			case EditorInfo.TYPE_TEXT_VARIATION_PASSWORD:
			case EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
				wordInputEnabled = false;
				break;
			case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
			case EditorInfo.TYPE_TEXT_VARIATION_URI:
			case EditorInfo.TYPE_TEXT_VARIATION_FILTER:
				wordInputEnabled = false;
				break;
			case EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
			case EditorInfo.TYPE_TEXT_VARIATION_NORMAL:
				break;
			}

			// Fields asking for autocompletion use the editor's completions
			// instead of our own composing text.
			if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				wordInputEnabled = false;
				// Completion mode needs fullscreen; otherwise the field just loses word input.
				completionMode = isFullscreenMode();
			}

			updateShiftState(attribute);
			break;
		default:
			// For all unknown input types, default to the keyboard.
			currentKeyboard = defaultKeyboard;
			updateShiftState(attribute);
		}
		// currentKeyboard must be non-null here, so loadKeyboards has to run before input starts.
		currentKeyboard.applyImeOptions(context.getResources(), attribute);
	}

	/**
	 * Narrows the key code to a char and looks it up in the separator resource string.
	 */
	public boolean isWordSeparator(int code) {
		final String separators = getWordSeparators();
		
		return separators.contains(String.valueOf((char) code));
	}

	/**
	 * Out-of-range indexes, missing completions or any call outside completion mode fall through
	 * to committing the buffer.
	 */
	public void selectCandidate(int index) {
		if (completionMode && completions != null && index >= 0
				&& index < completions.length) {
			CompletionInfo ci = completions[index];
			currentInputConnection().commitCompletion(ci);
			if (candidateView != null) {
				candidateView.clear();
			}
			updateShiftState(currentInputEditorInfo());
		} else if (composingText.length() > 0) {
			commitComposing(currentInputConnection());
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (isWordSeparator(primaryCode)) {
			if (composingText.length() > 0) {
				commitComposing(currentInputConnection());
			}
			handleSpecialCode(primaryCode);
			updateShiftState(currentInputEditorInfo());
		} else {
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				handleDelete();
				break;
			case Keyboard.KEYCODE_SHIFT:
				toggleShift();
				break;
			case Keyboard.KEYCODE_DONE:
				handleDone();
				break;
			// From the letter or symbol layout it returns to the default; from the default it
			// opens the letter layout unshifted.
			case Keyboard.KEYCODE_MODE_CHANGE:
				// Symbols on another keyboard...
				if (keyboardView != null) {
					Keyboard current = keyboardView.getKeyboard();
					Keyboard newKb = null;
					if (current == letterKeyboard || current == symbolKeyboard) {
						newKb = defaultKeyboard;
					} else {
						newKb = letterKeyboard;
					}
					keyboardView.setKeyboard(newKb);
					if (newKb == letterKeyboard) {
						newKb.setShifted(false);
					}
				}
				break;
			// Code -101 notifies the ImeActionListener, if set; code -100 hides the input method.
			case -101:
				notifyImeAction();
				break;
			case -100:
				hideInputMethod();
				break;
			default:
				handleCharacter(primaryCode, keyCodes);
				break;
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
		
	}

	@Override
	public void onRelease(int primaryCode) {
		
	}
	@Override
	public void onText(CharSequence text) {
		final InputConnection ic = currentInputConnection();
		if (ic == null)
			return;
		ic.beginBatchEdit();
		if (composingText.length() > 0) {
			commitComposing(ic);
		}
		ic.commitText(text, 1);
		ic.endBatchEdit();
		updateShiftState(currentInputEditorInfo());
	}

	@Override
	public void swipeDown() {
		handleDone();
	}

	@Override
	public void swipeLeft() {
		handleDelete();
	}

	@Override
	public void swipeRight() {
		if (completionMode) {
			resetCandidates();
		}
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public View onCreateCandidatesView() {
		candidateView = new CandidateView(context);
		candidateView.setService(this);
		return candidateView;
	}
	
	@Override
	public View onCreateInputView() {
		
		keyboardView = (KeyboardView) getLayoutInflater().inflate(
				R.layout.input, null);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setKeyboard(defaultKeyboard);
		return keyboardView;
	}
	@Override
	public void onFinishInput() {
		super.onFinishInput();
		composingText.setLength(0);
		updateSuggestions();
		setCandidatesViewShown(false);
		currentKeyboard = defaultKeyboard;
		if (keyboardView != null) {
			keyboardView.closing();
		}
	}
}
