import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener
{
	public static int PARAM_BR_BASE_SCREEN_HEIGHT;

	public static Font[] system_fonts=new Font[6];
	public static int[] system_font_colours=new int[6];
	public static int[] bitmap_font_image_ids=new int[6];
	public static short[][] bitmap_font_info=new short[6][];
	public static int set_font=-1;
	
	/* items loaded from jar */
	public static byte[][] enc_strings;

	public static long vibration_end_time;

	public RFConsole c;
	
	public void loadLanguage(int language)
	{
		// Cleared first so that, without a language file, no strings remain from an earlier load.
		enc_strings=null;

		byte file_data[]=loadFileFromJar(getLanguageIDString(language),-1);
		if (file_data!=null)
		{
			int data_pointer=0;
			short real_num_strings=readShortFromByteArray(file_data, data_pointer);
			data_pointer+=2;
		
			enc_strings=new byte[real_num_strings][];
		
			for (int six=0; six<real_num_strings; six++)
			{
				byte string_header_one=file_data[data_pointer];
				// A zero header is a single byte and leaves the slot null, so getString returns
				// null for it.
				if (string_header_one==0) // null string
					data_pointer++;
				else 
				{
					// header one contains flags about the string : whether it is 1 or 2 byte chars and whether it has split_hardcoded_nl_indices
					short num_split_hardcoded_nl_indices=
							((string_header_one&4)!=0 ? 
									readShortFromByteArray(file_data, data_pointer+1+2) :
									0);					

					// work out the length of the string
					int char_bytes=(string_header_one & 3);
					short num_chars=readShortFromByteArray(file_data, data_pointer+1);
					// Example: header 5 (1-byte chars with indices), 10 chars and 2 indices give
					// 3+10+2+2 = 17 bytes. With more than 255 chars each index takes two bytes.
					int string_length=3+ // for header and character count
						(num_chars*char_bytes)+ // for characters
						(
							num_split_hardcoded_nl_indices==0 ?
								0 :
								2+(num_split_hardcoded_nl_indices*(num_chars>255 ? 2 : 1))
						); // for the index array if there is one

					enc_strings[six]=new byte[string_length];
					System.arraycopy(file_data, data_pointer, enc_strings[six], 0, string_length);

					data_pointer+=string_length;
				}
			}		
		}		
	}
	
	public String getStringFromENCString(byte[] string)
	{
		char[] chars;

		byte[] string_enc_tr_array=string;
		short num_chars=readShortFromByteArray(string_enc_tr_array, 1);
		// Flag 4 means a two-byte index count follows the char count, so chars start at 5 instead
		// of 3. The indices after the chars are not read here.
		int char_pos=((string_enc_tr_array[0]&4)!=0 ? 
				5 : 
				3);
		
		chars=new char[num_chars];
		// Any char width other than 1 is read as two-byte chars.
		if ((string_enc_tr_array[0]&3)==1)
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) (string_enc_tr_array[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) readShortFromByteArray(string_enc_tr_array, char_pos+(six<<1));
		}
		return new String(chars);
	}
	
	/*
	 * Convert a String into an ENC String with two byte chars and no split indices.
	 */
	public byte[] getENCStringFromString(String theText)
	{
		int num_chars=theText.length();
		// Always two-byte chars with no index flag, so "abc" takes 3+6 = 9 bytes. The char count
		// is written high byte first.
		byte[] string_enc_tr_array=new byte[3+(num_chars<<1)];
		string_enc_tr_array[0]=2; // 2 byte chars
		
		string_enc_tr_array[1]=(byte) (num_chars>>8);
		string_enc_tr_array[2]=(byte) (num_chars);

		for (int six=0; six<num_chars; six++)
		{
			char current_char=theText.charAt(six);
			string_enc_tr_array[3+(six<<1)]=(byte) (current_char>>8);
			string_enc_tr_array[3+(six<<1)+1]=(byte) (current_char);
		}
		return string_enc_tr_array;
	}

	public byte[] getENCString(int enc_id)
	{
		return enc_strings[enc_id];
	}

	/*
	 * Returns the loaded string "enc_id", or null if there is none
	 */
	public String getString(int enc_id)
	{
		byte[] enc_string=getENCString(enc_id);
		if (enc_string!=null)
			return getStringFromENCString(enc_string);
		return null;
	}
	
	/*
	 * Gets a copy of "text" with index "index" replaced with "replace_with"
	 */
	public String insertENCStringIntoString(String text, String index, byte[] replace_with_enc)
	{
		return insertStringIntoString(text, index, getStringFromENCString(replace_with_enc));
	}

	public byte[] insertStringIntoENCString(byte[] text, String index, String replace_with)
	{
		// replace_with becomes two-byte chars with no split indices before insertion.
		return insertENCStringIntoENCString(text, index, getENCStringFromString(replace_with));
	}

	/*
	 * Gets a copy of "text" with the last occurrence of "index" replaced with the chars in replace_with_enc
	 */
	public byte[] insertENCStringIntoENCString(byte[] text, String index, byte[] replace_with_enc)
	{
		short num_chars=readShortFromByteArray(text, 1);
		short num_split_hardcoded_nl_indices=
				((text[0]&4)!=0 ? 
				 		readShortFromByteArray(text, 3) :
				 		0);
		int char_pos=(num_split_hardcoded_nl_indices!=0 ? 
				3+2 : 
				3); 
		int char_bytes=(text[0] & 3);
		char[] text_chars=new char[num_chars];

		// read the original chars in
		if (char_bytes==1)
		{
			for (int six=0; six<num_chars; six++)
				text_chars[six]=(char) (text[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				text_chars[six]=(char) readShortFromByteArray(text, char_pos+(six<<1));
		}
			
		// work out the positions of the split_hardcoded_nl_indices in the original string
		int[] hardcoded_nl_byte_indices=null;
		if (num_split_hardcoded_nl_indices!=0)
		{
			hardcoded_nl_byte_indices=new int[num_split_hardcoded_nl_indices];
			// Indices take one byte each below 256 chars, two bytes otherwise.
			if (num_chars<256)
			{
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=(text[char_pos+(num_chars*char_bytes)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=readShortFromByteArray(text, char_pos+(num_chars*char_bytes)+(hi<<1));
			}
		}

		// read the replace_with chars in
		short replace_num_chars=readShortFromByteArray(replace_with_enc, 1);
		short replace_num_split_hardcoded_nl_indices=((replace_with_enc[0]&4)!=0 ? 
				readShortFromByteArray(replace_with_enc, 3) :
				0);
		int replace_with_char_pos=(replace_num_split_hardcoded_nl_indices!=0 ? 
					3+2 : 
					3); 
		int replace_with_char_bytes=(replace_with_enc[0]&3);
		char[] replace_with_chars=new char[replace_num_chars];

		if (replace_with_char_bytes==1)
		{
			for (int six=0; six<replace_num_chars; six++)
				replace_with_chars[six]=(char) (replace_with_enc[replace_with_char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<replace_num_chars; six++)
				replace_with_chars[six]=(char) readShortFromByteArray(replace_with_enc, replace_with_char_pos+(six<<1));
		}

		// read the replace_with split_hardcoded_nl_indices in (if there are some)
		int[] replace_with_chars_hardcoded_nl_indices=null;
		if (replace_num_split_hardcoded_nl_indices!=0)
		{ 
			replace_with_chars_hardcoded_nl_indices=new int[replace_num_split_hardcoded_nl_indices];
			if (replace_num_chars<256)
			{
				for (int hi=0; hi<replace_num_split_hardcoded_nl_indices; hi++)
					replace_with_chars_hardcoded_nl_indices[hi]=(replace_with_enc[replace_with_char_pos+(replace_with_char_bytes*replace_num_chars)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<replace_num_split_hardcoded_nl_indices; hi++)
					replace_with_chars_hardcoded_nl_indices[hi]=readShortFromByteArray(replace_with_enc, replace_with_char_pos+(replace_with_char_bytes*replace_num_chars)+(hi<<1));
			}
		}

		int replace_with_index=-1;
		char[] char_index=index.toCharArray();
		int index_length=char_index.length;
		// Keeps scanning after a match so the last occurrence wins. insertStringIntoString takes
		// the first instead.
		for (int i = 0; i < num_chars - index_length + 1; i++)
    	{
			int k;
			for (k= 0; k < index_length; k++)
				if (text_chars[i + k] != char_index[k])
					break;
		
			if (k == index_length)
				replace_with_index = i;
    	}
	
		// Without a match the same array is returned, not a copy.
		if (replace_with_index==-1)
			return text;

		int copy_num_chars=num_chars-index_length+replace_num_chars;
		int copy_num_split_hardcoded_nl_indices=num_split_hardcoded_nl_indices+replace_num_split_hardcoded_nl_indices;
		// Output is always two-byte chars. The layout is 3 header bytes, then 2 for the index
		// count if there are indices, then 2 per char, then 1 byte per index below 256 chars or 2
		// above. Example: a 10-char text whose 2-char index is replaced by 4 chars gives 12 chars;
		// with 3 indices that is 3+2+24+3 = 32 bytes.
		byte[] new_text=new byte[3+(copy_num_split_hardcoded_nl_indices==0 ? 0 : 2)+(copy_num_chars<<1)+(copy_num_split_hardcoded_nl_indices<<(copy_num_chars<256 ? 0 : 1))];
		
		new_text[0]=(byte) (2| // 2 byte chars, 
				(copy_num_split_hardcoded_nl_indices==0 ? // does the string need split_hardcoded_nl_indices
						0 : 
						4
				));
		new_text[1]=(byte) (copy_num_chars>>8);
		new_text[2]=(byte) copy_num_chars;		
		// make the hardcoded_nl_indices array if required
		int new_text_pos=3;
		if (copy_num_split_hardcoded_nl_indices!=0)
		{
			new_text[new_text_pos++]=(byte) (copy_num_split_hardcoded_nl_indices>>8);
			new_text[new_text_pos++]=(byte) copy_num_split_hardcoded_nl_indices;
		}

		// fill the string with chars
		// make a partial copy from the first part of text
		for (int six=0; six<replace_with_index; six++)
		{
			char current_char=text_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		// append replace_with
		for (int six=0; six<replace_num_chars; six++)
		{
			char current_char=replace_with_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		// finish off with the second part of text from the original string
		for (int six=replace_with_index+index_length; six<num_chars; six++)
		{
			char current_char=text_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		
		// fill the string with new split_hardcoded_nl_indices if required
		if (copy_num_split_hardcoded_nl_indices!=0) 
		{
			boolean added_replace_with_split_hardcoded_nl_indices=false;
			
			// Merges both index lists in ascending order, which splitENCString needs because it
			// walks them once from front to back. The replacement's indices go in before the first
			// original index at or after the insert point, offset by replace_with_index.
			for (int old_i=0; old_i<=num_split_hardcoded_nl_indices; old_i++)
			{
				if (added_replace_with_split_hardcoded_nl_indices==false &&
						(old_i==num_split_hardcoded_nl_indices || replace_with_index<=hardcoded_nl_byte_indices[old_i]))
				{
					// add in the replace with split_hardcoded_nl_indices (take into account the index position in the new string)
					for (int new_i=0; new_i<replace_num_split_hardcoded_nl_indices; new_i++)
					{
						int new_split_hardcoded_nl_index=replace_with_chars_hardcoded_nl_indices[new_i]+replace_with_index;
						if (copy_num_chars<256)
							new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
						else
						{
							new_text[new_text_pos++]=(byte) (new_split_hardcoded_nl_index>>8);
							new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
						}
					}
					
					added_replace_with_split_hardcoded_nl_indices=true;
				}
				
				// add in the original split_hardcoded_nl_indices (shifted by the length change once past the replacement)
				if (old_i!=num_split_hardcoded_nl_indices)
				{
					// Example: with a 2-char index replaced by 4 chars, each original index placed
					// after the replacement moves right by 2.
					int new_split_hardcoded_nl_index=
						hardcoded_nl_byte_indices[old_i]+ // starting position
						(added_replace_with_split_hardcoded_nl_indices ? 
								copy_num_chars-num_chars : 
								0
						); 
					if (copy_num_chars<256)
						new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
					else
					{
						new_text[new_text_pos++]=(byte) (new_split_hardcoded_nl_index>>8);
						new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
					}
				}
			}
		}

		return new_text;
	}

	public String[] splitENCString(byte[] string, int font_id, int max_width)
	{
		if (string==null) return null;
		
		String[] split_string=null; // return value
		
		short num_chars=readShortFromByteArray(string, 1);
		char[] chars;
		short num_split_hardcoded_nl_indices=
				(string[0]&4)!=0 ?
						readShortFromByteArray(string, 3) :
						0;

		int char_bytes=(string[0] & 3);
		int char_pos=(num_split_hardcoded_nl_indices==0 ?
				3 : 
				3+2);
		
		// The extra slot holds a '\n' sentinel so the last word is flushed by the same break logic
		// as the others.
		chars=new char[num_chars+1];
		int[] char_widths=new int[num_chars+1];
		if (char_bytes==1)
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) (string[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) readShortFromByteArray(string, char_pos+(six<<1));
		}
		
		chars[num_chars]='\n';

		int total_width=0;
		int current_width=0;
		for (int six=0; six<num_chars; six++)
		{
			char_widths[six]=getCharWidth(font_id, chars[six]);
			total_width+=char_widths[six];
		}
		
		// check if we're going to need to break at all
		if (total_width<=max_width)
		{
			boolean contains_nl=false;
			for (int six=0; six<num_chars; six++)
			{
				if (chars[six]=='\n')
					contains_nl=true;
			}
			// don't break, just return the whole string
			if (contains_nl==false)
			{
				split_string=new String[1];
				split_string[0]=replaceHardSpaces(new String(chars, 0, num_chars));
				return split_string;
			}
		}
		
		int[] hardcoded_nl_byte_indices=null;
		// determine whether the string originally contains any hardcoded new lines
		if (num_split_hardcoded_nl_indices!=0)
		{ 
			hardcoded_nl_byte_indices=new int[num_split_hardcoded_nl_indices];
			if (num_chars<256)
			{
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=(string[char_pos+(num_chars*char_bytes)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=readShortFromByteArray(string, char_pos+(num_chars*char_bytes)+(hi<<1));
			}
		}
		
		int space_char_width=getCharWidth(font_id, ' ');
		int h_dash_char_width=getCharWidth(font_id, '-');
		
		// pass twice, first for counting the number of lines, second for assigning them
		String[] current_line=null;
		// Pass 0 only counts lines to size the array and pass 1 repeats the walk to fill it. Both
		// passes must make identical break decisions or the array size won't match.
		for (int calc=0; calc<2; calc++)
		{
			int current_line_index=0;
			int last_line_index=0;
			int word_width=0;
			int num_word_chars=0;
			int current_hardcoded_nl_byte_index=0;
		
			current_width=0;
	
			// step through all the characters and add them up as appropriate
			for (int six=0; six<=num_chars; six++)
			{
				char current_char=chars[six];
				// a hardcoded split point falls on this character
				boolean forced_split=current_hardcoded_nl_byte_index<num_split_hardcoded_nl_indices && six==hardcoded_nl_byte_indices[current_hardcoded_nl_byte_index];
	
				if (current_char!=' ' && current_char!='\n' && !forced_split)
				{
					// hard spaces are as wide as a space but don't break the word
					if (current_char!='\u00ac' && current_char!='\u00a0')
						word_width+=char_widths[six];
					else
						word_width+=space_char_width;
					num_word_chars++;
				}
				else
				{
					// a split point gets a hyphen, so add on the length of the hyphen
					if (current_width+word_width+(forced_split ? h_dash_char_width : 0)>max_width)
					{
						// add new line to string
						int line_end=six-num_word_chars;
						// A word wider than max_width on an empty line is kept whole rather than
						// producing an empty line.
						if (current_width!=0) // as long as this is an ACTUAL break
						{
							if (calc==1)
							{
								// A trailing space before the break is dropped from the line.
								current_line[current_line_index]=new String(chars, last_line_index, line_end-last_line_index-(chars[line_end-1]==' ' ? 1 : 0));
								// Only a break that lands exactly on the last passed split point
								// gets a hyphen.
								if (num_split_hardcoded_nl_indices!=0 && current_hardcoded_nl_byte_index!=0 && hardcoded_nl_byte_indices[current_hardcoded_nl_byte_index-1]==line_end)
								{
									// add a hyphen if there was a split_hardcoded_nl_indices at the location of the break
									current_line[current_line_index]+="-";
								}
							}
							current_line_index++;
						}
						last_line_index=line_end;
						current_width=0;
					} // end check for should break
					if (current_char==' ')
						current_width+=space_char_width;
					current_width+=word_width;
					
					// a split point starts a new word with its own char
					if (forced_split)
					{
						// The char at a split point becomes the first char of the next word.
						num_word_chars=1;
						word_width=char_widths[six];
					}
					else
					{
						num_word_chars=0;
						word_width=0;
					}
					
					// An explicit '\n' always ends the line, however short, and belongs to neither
					// line.
					if (current_char=='\n')
					{
						// note, "\n" is NOT added onto the end of each line
						if (calc==1)
							current_line[current_line_index]=new String(chars, last_line_index, six-last_line_index);
						current_line_index++;
						last_line_index=six+1;
						current_width=0;
					}
				}
	
				if (forced_split)
					current_hardcoded_nl_byte_index++;
			} // end char loop
			
			if (calc==0)
			{
				current_line=new String[current_line_index];
			}
	
		} // end two pass loop
		for (int six=0; six<current_line.length;six++)
		{
			current_line[six]=replaceHardSpaces(current_line[six]);
		}
		return current_line;
	}
	
	public String[] splitString(String visual_text, int font_id, int max_width)
	{
		return splitENCString(getENCStringFromString(visual_text), font_id, max_width);
	}
	
	/*
	 * Change a string with hard space characters ('\u00ac' and '\u00a0') in it to a string with just ' ' in it instead so that
	 * it can be drawn correctly.
	 */
	public static String replaceHardSpaces(String text)
	{
		while (text.indexOf('\u00ac')!=-1)
			text=insertStringIntoString(text, "\u00ac", " ");
		while (text.indexOf('\u00a0')!=-1)
			text=insertStringIntoString(text, "\u00a0", " ");
		return text;
	}

	/*
	 * Gets a copy of "text" with index "index" replaced with "replace_with"
	 */
	public static String insertStringIntoString(String text, String index, String replace_with)
	{
		// Only the first occurrence is replaced, and text is returned unchanged when index is
		// absent.
		int replace_with_index=text.indexOf(index);
		if (replace_with_index==-1)
			return text;

		String new_text;

		new_text=text.substring(0, replace_with_index)+replace_with;
				
		if (replace_with_index==text.length()-index.length())
		{
			// index was at the end of the string so there is nothing left to append
		}  
		else
		{
			 new_text+=text.substring(replace_with_index+index.length());
		}
		return new_text;
	}

	/**
	 * System and bitmap fonts share the six slots, and a slot is free only when both arrays are
	 * null there. Returns the slot already holding the same face, style, size and colour, else the
	 * first free slot, else -1.
	 */
	public int loadSystemFont(int face, int style, int size, int colour)
	{
		// does the font already exist on the system?
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]!=null &&
				system_fonts[i].getFace()==face &&
				system_fonts[i].getStyle()==style &&
				system_fonts[i].getSize()==size &&
				system_font_colours[i]==colour)
				return i;
		}
		
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]==null &&
				bitmap_font_info[i]==null)
			{
				system_fonts[i]=Font.getFont(face, style, size);
				system_font_colours[i]=colour;
				return i;
			}
		}

		// we exceeded the font cache size
		return -1;
	}
	
	/**
	 * Returns an existing slot that uses the same image id. When no slot is free, the image just
	 * loaded is unloaded again and -1 is returned.
	 */
	public int loadBitmapFont(int bitmap_font_id, int screencanvas)
	{
		int image_id=loadImageID(bitmap_font_id+1, screencanvas, 1, true);
		
		// check we haven't already loaded this image for some other font
		for (int i=0; i<bitmap_font_info.length; i++)
		{	
			if (bitmap_font_info[i]!=null && bitmap_font_image_ids[i]==image_id)
				return i;
		}
		
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]==null &&
				bitmap_font_info[i]==null)
			{
				bitmap_font_info[i]=getResourceShortArray(bitmap_font_id);
				bitmap_font_image_ids[i]=image_id;
				return i;
			}
		}

		// we exceeded the font cache size
		unloadImageID(image_id);

		return -1;
	}
	
	/**
	 * Frees the slot for either font kind. The image is unloaded only if the slot held a bitmap
	 * font.
	 */
	public void unloadFont(int font_id)
	{
		system_fonts[font_id]=null;
		if (bitmap_font_info[font_id]!=null)
		{
			unloadImageID(bitmap_font_image_ids[font_id]);
			bitmap_font_info[font_id]=null;
		}
	}

	/*
	 * Returns the index of the character "check_char" in bitmap font "font_id"
	 * Returns -1 if not found or not a bitmap font
	 */
	public int getBitmapFontCharacterIndex(int font_id, char check_char)
	{
		if (bitmap_font_info[font_id]!=null)
		{
			// Entry 0 is the char count and entries from 2 on are the char codes, so a lookup is a
			// linear search.
			short num_chars=bitmap_font_info[font_id][0];
			for (int i=0; i<num_chars; i++)
			{
				if (bitmap_font_info[font_id][2+i]==check_char)
					return i;
			}
		}
		return -1;
	}	
	
	public int getFontHeight(int font_id)
	{
		int height=0;
	    
		if (system_fonts[font_id]!=null)
	    	height+=system_fonts[font_id].getHeight();
	    else
	    	height+=getImageDimension(bitmap_font_image_ids[font_id], 0, 0, 5);
	    
		return height;
	}
	
	public int getMaxStringWidths(int font_id, String[] test_strings)
	{
		int max_width=0;
		for (int i=0; i<test_strings.length; i++)
		{
			int width=getStringWidth(font_id, test_strings[i]);
			if (width>max_width)
				max_width=width;
		}
		return max_width;
	}

	public int getStringWidth(int font_id, String test_string)
	{
		int width=0;

		int text_length=test_string.length();
		if (text_length>0)
		{
			for (int i=0; i<text_length; i++)
				width+=getCharWidth(font_id, test_string.charAt(i));
		}
				
		return width;
	}
	
	public int getCharsWidth(int font_id, char[] test_chars)
	{
		int width=0;

		for (char c : test_chars)
			width += getCharWidth(font_id, c);
		
		return width;
	}
	
	public int getCharWidth(int font_id, char test_char)
	{
		if (system_fonts[font_id]==null)
	    {
	    	// high byte of bitmap_font_info[font_id][1] is the spacing added to every char, low byte the width of a space
	    	if (test_char==' ')
	    		return (byte) (bitmap_font_info[font_id][1]>>8)+(bitmap_font_info[font_id][1] & 0xff);
	    	else
	    		return getImageDimension(bitmap_font_image_ids[font_id], 
	    				getBitmapFontCharacterIndex(font_id, test_char), 0, 6)+(byte) (bitmap_font_info[font_id][1]>>8);
	    }
		else
			return system_fonts[font_id].charWidth(test_char);
	}
	
	public void setFont(Graphics g, int font_id)
	{
		// For bitmap fonts only the slot is recorded. Drawing reads set_font, not the Graphics
		// font.
		if (system_fonts[font_id]!=null)
			g.setFont(system_fonts[font_id]);
		set_font=font_id;
	}
	
	public void drawCharsOrString(Graphics g, String text, char[] the_chars, int offset, int length, int x, int y, int anchor, int krn)
	{
		// Checked on the raw anchor y, before any adjustment. With a screen height of 320 only y
		// from -80 to 400 is drawn.
		if (y<-(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT>>2) || 
				y>((TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT*5)>>2)) // allow a quarter of the screen height either side
			return;
		
		// Bitmap glyphs are placed by their top, so vertical anchors are turned into TOP by moving
		// y.
		if ((anchor & (Graphics.VCENTER|Graphics.BOTTOM))!=0)
		{
			int text_height=getFontHeight(set_font);
			if ((anchor & Graphics.VCENTER)!=0)
				y-=text_height>>1;
			else if ((anchor & Graphics.BOTTOM)!=0)
				y-=text_height;
			anchor=(anchor&~(Graphics.VCENTER|Graphics.BOTTOM))|Graphics.TOP;
		}
		
		// set_font must have been chosen with setFont first, since its initial -1 fails here.
		if (system_fonts[set_font]==null)
		{
			// With krn -1 each char advances by its own width and a space by the font's space
			// width. Otherwise every char, spaces included, advances by krn.
			int extra_x=(krn==-1 ? 
					getCharWidth(set_font, ' ') :
					krn); // use the kerning for all chars
			int font_image_id=bitmap_font_image_ids[set_font];
			int font_image_tile_width=getImageDimension(font_image_id, 0, 0, 4);

			// Glyphs are drawn one by one from the left, so the full width is needed up front to
			// honour HCENTER or RIGHT.
			if ((anchor & (Graphics.HCENTER|Graphics.RIGHT))!=0)
			{
				int full_text_width=0;
				if (krn==-1)
				{ 
					for (int i=0; i<length; i++)
						full_text_width+=getCharWidth(set_font, text!=null ? text.charAt(offset+i) : the_chars[offset+i]);
				}
				else
					full_text_width=extra_x*length;

				if ((anchor & Graphics.HCENTER)!=0)
					x-=full_text_width>>1;
				else if ((anchor & Graphics.RIGHT)!=0)
					x-=full_text_width;
			}
			
			for (int i=0; i<length; i++)
			{
				char current_char=(text!=null ? text.charAt(offset+i) : the_chars[offset+i]);
				if (current_char==' ')
				{
					x +=extra_x;
				}
				else
				{	
					int offset_x=getBitmapFontCharacterIndex(set_font, current_char);
					
					// chars missing from the font are skipped
					if (offset_x!=-1)
					{
						int new_x=x-getImageDimension(font_image_id, offset_x, 0, 8) % font_image_tile_width;
						
						drawImageIDNoTransform(g, font_image_id, offset_x, 
								new_x,
								y,
								Graphics.LEFT|Graphics.TOP);

						if (krn==-1)
							x +=getCharWidth(set_font, current_char);
						else
							x +=extra_x;
					}
				}
			} // for (int i=0; i<length; i++)
		}
		else
		{
			g.setColor(system_font_colours[set_font]);
	  
			// system fonts are drawn one pixel lower
			y+=1;
			
			if (krn==-1)
			{
				if (text!=null)
					g.drawString(text, x, y, anchor);
				else
					g.drawChars(the_chars, offset, length, x, y, anchor);
			}
			else
			{
				if ((anchor & (Graphics.HCENTER|Graphics.RIGHT))!=0)
				{
					// the chars are drawn one by one from the left, so shift x back by the kerned string width
					int full_text_width=krn*length;
					if ((anchor & Graphics.HCENTER)!=0)
						x-=full_text_width>>1;
					else if ((anchor & Graphics.RIGHT)!=0)
						x-=full_text_width;
				}
	
				for (int i=0; i<length; i++)
				{
					g.drawChar(text!=null ? text.charAt(offset+i) : the_chars[offset+i], x, y, 
							Graphics.LEFT | Graphics.TOP);
					x=x+krn;
				} // for (int i=0; i<length; i++)
			}
		}
	}
	

	public void drawCharsExtended(Graphics g, char[] text, int offset, int length, int x, int y, int anchor, int krn)
	{
		drawCharsOrString(g, null, text, offset, length, x, y, anchor, krn);
	}

	public void drawChars(Graphics g, char[] text, int x, int y, int anchor, int krn)	
	{
		drawCharsExtended(g, text, 0, text.length, x, y, anchor, krn);
	}
	
	public void drawString(Graphics g, String text, int x, int y, int anchor, int krn)
	{
		drawCharsOrString(g, text, null, 0, text.length(), x, y, anchor, krn);
	}	
	
	public void drawSplitString(Graphics g, String[] split_string, int x, int y, int anchor, int line_height)
	{				
		int num_lines=split_string.length;
		// Vertical anchors apply to the whole block of lines. Each line is then drawn from its top
		// with only the horizontal anchor kept.
		if ((anchor & Graphics.VCENTER)!=0)
			y-=(line_height*num_lines)>>1;
		if ((anchor & Graphics.BOTTOM)!=0)
			y-=(line_height*num_lines);

		anchor=(anchor&(Graphics.HCENTER|Graphics.LEFT|Graphics.RIGHT))|Graphics.TOP;
		for (int six=0; six<num_lines; six++)
			drawString(g, split_string[six], x, y+(six*line_height), anchor, -1);
	}
	
	public void keepTheLightOn(long time)
	{
	}

	public void vibrate(int duration)
	{
		AppMidlet.display.vibrate(duration);
	
		// A zero or negative duration sets vibration_end_time to 0.
		if (duration>0)
			vibration_end_time=System.currentTimeMillis()+duration;
		else
			vibration_end_time=0;
	}
}
