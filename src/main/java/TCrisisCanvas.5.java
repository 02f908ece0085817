import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas
  extends GameCanvas
  implements PlayerListener, Runnable, MessageListener
{
  public static long random_seed;
  public static int random_seed_high;
  public static int random_seed_low;
  public String record_store_name = "BRRS";
  public byte[][][] data_to_save_later = new byte[5][][];
  public static byte[] res_block_mappings;
  public static byte[] block_pack_mappings;
  public static byte[][] resource_packs;
  public static byte[] times_resource_pack_reference;
  public static byte[] languages;
  public int[][] menu_cache;
  public static int[] internal_key_mappings;
  public static Class rtclass;


  // Fixed-point angle of a vector, using a polynomial arcsine approximation on the normalised component
  public static int vectorToFRad(int dx, int dy)
  {
    if (dx < 0)
    {
      if (dy < 0) return vectorToFRad(-dx, -dy) - 3217;
      return -vectorToFRad(-dx, dy);
    } 
    if (dy < 0) return 3217 - vectorToFRad(dx, -dy);
    // The symmetry steps above leave dx <= dy, so r stays at or below about 724 of 1024, where the
    // series converges.
    if (dx > dy) return 1608 - vectorToFRad(dy, dx);
    if (dx == 0 && dy == 0) return 0;
    // After folding, both components are non-negative. Scaling them into 2048..4096 keeps
    // precision for short vectors and stops dx*dx + dy*dy and dx << 10 from overflowing. For
    // example, (1, 1) becomes (2048, 2048), giving a length of about 2896 and r = 724.
    while (dx < 2048 && dy < 2048 && dx > -2048 && dy > -2048) { dx <<= 1; dy <<= 1; }
    while (dx > 4096 || dy > 4096 || dx < -4096 || dy < -4096) { dx >>= 1; dy >>= 1; }
    int r = (dx << 10) / sqrt(dx * dx + dy * dy);
    return r * (1024 + (r * r * (171 + (r * r * (77 + (r * r * 46 >> 20)) >> 20)) >> 20)) >> 10;
  }

  public static int FsinFromFDeg(int deg)
  {
    return Fsin(FdegToFRad(deg));
  }

  public static int FsinFromiDeg(int deg)
  {
    return Fsin(idegToFRad(deg));
  }

  public static int FcosFromFDeg(int deg)
  {
    return Fcos(FdegToFRad(deg));
  }

  public static int FcosFromiDeg(int deg)
  {
    return Fcos(idegToFRad(deg));
  }

  public static int vectorToFDeg(int dx, int dy)
  {
    return FradToFDeg(vectorToFRad(dx, dy));
  }

  public static int vectorToiDeg(int dx, int dy)
  {
    return FradToiDeg(vectorToFRad(dx, dy));
  }

  public static void setRandomNumberSeed(long seed)
  {
    random_seed = seed;
  }

  // 48-bit linear congruential generator
  public static int random(int value)
  {
    // The seed is kept to 48 bits, so shifting right by 17 leaves its top 31 bits and rand is
    // never negative. For a positive value the result is in 0..value-1. A value of 0 returns 0 but
    // still advances the seed.
    int rand = (int)((random_seed = ((long)(random_seed * 25214903917L) + 11L) & 0xFFFFFFFFFFFFL) >>> 17);
    if (value == 0) return 0; 
    return rand % value;
  }

  public static void randomAddToIntSeed(int addend)
  {
    // Treats random_seed_high:random_seed_low as one 64-bit number with the low word unsigned. Bit
    // 31 of the addend is added separately, with its own carry, so the remaining addend fits in 31
    // bits.
    if ((addend & Integer.MIN_VALUE) != 0)
    {
      if ((random_seed_low & Integer.MIN_VALUE) != 0)
      {
        random_seed_high++;
        random_seed_low &= Integer.MAX_VALUE;
      }
      else
      {
        random_seed_low |= Integer.MIN_VALUE;
      } 
      addend &= Integer.MAX_VALUE;
    } 
    random_seed_low += addend;
    // With a 31-bit addend, the low word can wrap past 2^32 only when its top bit was set. The
    // wrapped result is then non-negative and smaller than the addend. For example, 0xFFFFFFF0 +
    // 0x20 gives 0x10, which is less than 0x20, so it carries.
    if (random_seed_low >= 0 && random_seed_low < addend) random_seed_high++; 
  }


  public boolean setRecordStoreData(byte[] data, int id)
  {
    // Slots are indexed by id + 1, so with five slots id runs from -1 to 3. Slot n is stored in a
    // record store named record_store_name followed by n.
    this.data_to_save_later[id + 1] = new byte[][] { data };

    return accessRecordStoreWrite(id + 1);
  }


  public boolean setRecordStoreDataMult(byte[][] data, int id)
  {
    this.data_to_save_later[id + 1] = data;
    
    return accessRecordStoreWrite(id + 1);
  }


  public byte[] getRecordStoreData(int id)
  {
    byte[][] data = (byte[][])null;

    if (data == null) data = accessRecordStoreRead(id + 1); 
    // Only the first record is returned. Multi-record data needs getRecordStoreDataMult.
    if (data != null) return data[0]; 
    return (byte[])null;
  }


  public byte[][] getRecordStoreDataMult(int id)
  {
    return accessRecordStoreRead(id + 1);
  }


  public void accessAllRecordStoresWrite()
  {
    // Flushes every slot and then clears it, including slots that failed to save.
    for (int i = 0; i <= 4; i++)
    {
      accessRecordStoreWrite(i);
        this.data_to_save_later[i] = (byte[][])null;
    }
  }

  public boolean accessRecordStoreWrite(int id)
  {
    boolean saved_ok = false;
    String name = this.record_store_name + id;

    if (this.data_to_save_later[id] != null)
    {
      try
      {
        // If this delete fails, for example while the store is open, the old records survive and
        // the steps below replace them.
        RecordStore.deleteRecordStore(name);
      }
      catch (Exception e) {}

      RecordStore rs = null;
      int i = 0;
      int first_new_rec_id = Integer.MAX_VALUE;
      
      try
      {
        if ((rs = RecordStore.openRecordStore(name, true)) != null)
        {
          int record_id = -1;

          if (rs.getNumRecords() > 0)
          {
            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            if (re != null)
            {
              while (re.hasNextElement())
              {
                int rec_id = re.nextRecordId();

                if (rec_id > record_id) record_id = rec_id; 
              } 
              re.destroy();
            } 
          } 
          for (i = 0; i < this.data_to_save_later[id].length; i++)
          {
            if (this.data_to_save_later[id][i] != null)
            {
              int rec_id = rs.addRecord(this.data_to_save_later[id][i], 0, this.data_to_save_later[id][i].length);
              
              if (rec_id < first_new_rec_id) first_new_rec_id = rec_id;
            } 
          } 
          // Old records are deleted only after every new one has been added, so a failure partway
          // leaves the previous contents readable. Record ids only grow, so ids up to record_id
          // are exactly the pre-existing records.
          if (record_id != -1)
          {
            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            if (re != null)
            {
              while (re.hasNextElement())
              {
                int rec_id = re.nextRecordId();

                if (rec_id <= record_id) rs.deleteRecord(rec_id); 
              } 
            }
          }  saved_ok = true;
        } 
      }
      catch (Exception e)
      {
        debug("ERROR: Problem saving out data " + id + " (index " + i + ", length " + this.data_to_save_later[id][i].length + ") to recordstore", 8);
      } 

      // On failure, remove the records that were added during this attempt
      if (!saved_ok && first_new_rec_id != Integer.MAX_VALUE)
      {
        try
        {
          RecordEnumeration re = rs.enumerateRecords(null, null, false);

          if (re != null)
          {
            while (re.hasNextElement())
            {
              int rec_id = re.nextRecordId();
              
              // Every record added in this attempt has an id at or above first_new_rec_id.
              if (rec_id >= first_new_rec_id) rs.deleteRecord(rec_id); 
            } 
          }
        } catch (Exception e) {}
      }

      try
      {
        if (rs != null) rs.closeRecordStore();
      
      } catch (Exception e) {}
    } 
    // False also when nothing is queued for this slot.
    return saved_ok;
  }



  public byte[][] accessRecordStoreRead(int id)
  {
    byte[][] return_val = (byte[][])null;
    String name = this.record_store_name + id;

    try
    {
      RecordStore rs = null;

      if ((rs = RecordStore.openRecordStore(name, false)) != null)
      {
        int i = 0;
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        return_val = new byte[re.numRecords()][];

        while (re.hasNextElement())
        {
          return_val[i++] = re.nextRecord();
        }
        rs.closeRecordStore();
      }
    }
    catch (Exception e) {} 
    return return_val;
  }




  public void initBedrock()
  {
    byte[] buf = loadFileFromJar("resmap", -1);

    // resmap layout, big-endian. Bytes 0 and 1 hold the pack and block counts, bytes 2-5 the
    // resource count, and bytes 6-15 the language codes. Then come 9-byte block entries (pack,
    // offset, size) and 9-byte resource entries (block, offset, size).
    int num_resource_packs = buf[0] & 0xFF;
    int num_resource_blocks = buf[1] & 0xFF;
    int num_resources = readIntFromByteArray(buf, 2);

    languages = new byte[10];
    System.arraycopy(buf, 6, languages, 0, 10);

    block_pack_mappings = new byte[num_resource_blocks * 9];
    System.arraycopy(buf, 16, block_pack_mappings, 0, num_resource_blocks * 9);

    res_block_mappings = new byte[num_resources * 9];
    System.arraycopy(buf, 16 + num_resource_blocks * 9, res_block_mappings, 0, num_resources * 9);

    int pointer = 16 + num_resource_blocks * 9 + num_resources * 9;
    
    // Each key mapping is a 2-byte value, sign-extended, followed by a 4-byte int.
    int num_key_mappings = buf[pointer++] & 0xFF;

    if (num_key_mappings != 0)
    {
      internal_key_mappings = new int[num_key_mappings << 1];

      for (int i = 0; i < num_key_mappings; i++)
      {
        internal_key_mappings[i << 1] = (short)((buf[pointer] & 0xFF) << 8 | buf[pointer + 1] & 0xFF);
        pointer += 2;
        internal_key_mappings[(i << 1) + 1] = readIntFromByteArray(buf, pointer);
        pointer += 4;
      }
    } 
    // Each menu cache entry is an int count followed by that many ints. A count of 0 leaves the
    // entry null.
    int menu_cache_size = buf[pointer++] & 0xFF;

    if (menu_cache_size != 0)
    {
      this.menu_cache = new int[menu_cache_size][];

      for (int i = 0; i < menu_cache_size; i++)
      {
        int array_size = readIntFromByteArray(buf, pointer);
        pointer += 4;

        if (array_size != 0)
        {
          this.menu_cache[i] = new int[array_size];

          for (int m = 0; m < array_size; m++)
          {
            this.menu_cache[i][m] = readIntFromByteArray(buf, pointer);
            pointer += 4;
          } 
        } 
      } 
    } 
    resource_packs = new byte[num_resource_packs][];
    times_resource_pack_reference = new byte[num_resource_packs];
  }




  public static short readShortFromByteArray(byte[] ba, int pointer)
  {
    return (short)((ba[pointer] & 0xFF) << 8 | ba[pointer + 1] & 0xFF);
  }




  public static int readIntFromByteArray(byte[] ba, int pointer)
  {
    return (ba[pointer] & 0xFF) << 24 | (ba[pointer + 1] & 0xFF) << 16 | (ba[pointer + 2] & 0xFF) << 8 | ba[pointer + 3] & 0xFF;
  }




  public static long readLongFromByteArray(byte[] ba, int pointer)
  {
    return (long)(ba[pointer] & 0xFF) << 56 | (long)(ba[pointer + 1] & 0xFF) << 48 | (long)(ba[pointer + 2] & 0xFF) << 40 | (long)(ba[pointer + 3] & 0xFF) << 32 | (long)(ba[pointer + 4] & 0xFF) << 24 | (ba[pointer + 5] & 0xFF) << 16 | (ba[pointer + 6] & 0xFF) << 8 | (ba[pointer + 7] & 0xFF);
  }



  public static int writeIntToByteArray(byte[] ba, int pointer, int val)
  {
    // Big-endian. Returns the position just after the 4 bytes written.
    ba[pointer++] = (byte)(val >> 24);
    ba[pointer++] = (byte)(val >> 16);
    ba[pointer++] = (byte)(val >> 8);
    ba[pointer++] = (byte)val;

    return pointer;
  }

  public DataInputStream getFileFromJarAsDataInputStream(String filename)
  {
    if (rtclass == null) rtclass = getClass();
    
    return new DataInputStream(rtclass.getResourceAsStream("/" + filename));
  }

  public byte[] loadFileFromJar(String file, int length)
  {
    byte[] buf = (byte[])null;
    DataInputStream dis = getFileFromJarAsDataInputStream(file);

    // A missing file makes the read fail inside the try, so the method returns null.
    if (dis != null)
    {
      try
      {
        // A length of -1 reads to the end of the stream. Otherwise exactly length bytes are
        // requested.
        if (length == -1)
        {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] tmp = new byte[1024];
          int len;
          
          while ((len = dis.read(tmp)) > 0) bos.write(tmp, 0, len);
          
          buf = bos.toByteArray();
          bos.close();
        }
        else
        {
          // buf is assigned before reading, so a short file still yields an array of the requested
          // length, with the unfilled bytes left at 0.
          buf = new byte[length];
          dis.readFully(buf);
        } 
        dis.close();
      }
      catch (Exception e) {}
    }

    return buf;
  }


  public void loadResourceBlock(int block)
  {
    byte pack_id = block_pack_mappings[block * 9 + 0];
    
    if (pack_id != -1)
    {
      // Packs are reference-counted per block load. The count is a byte, so it wraps beyond 127
      // loads.
      if (resource_packs[pack_id] != null)
      {
        times_resource_pack_reference[pack_id] = (byte)(times_resource_pack_reference[pack_id] + 1);
        
        return;
      }
      
      String filename = "pk" + pack_id;
      int max_size = -1;

      // The pack must be large enough to hold the furthest-reaching block it contains
      for (int i = 0; i < block_pack_mappings.length; i += 9)
      {
        if (block_pack_mappings[i + 0] == pack_id)
        {
          // The pack file is read at exactly the furthest offset plus size of any block it
          // contains.
          int size = readIntFromByteArray(block_pack_mappings, i + 1) + 
            readIntFromByteArray(block_pack_mappings, i + 5);
          
          if (size > max_size) max_size = size; 
        }
      
      }  resource_packs[pack_id] = loadFileFromJar(filename, max_size);
      times_resource_pack_reference[pack_id] = 1;
    }
    System.gc();
  }

  public void unloadResourceBlock(int block)
  {
    byte pack_id = block_pack_mappings[block * 9 + 0];
    
    // This only decrements the count. Memory is released by unloadUnusedResourcePacks.
    if (pack_id != -1) times_resource_pack_reference[pack_id] = (byte)(times_resource_pack_reference[pack_id] - 1);
  
  }

  public void unloadUnusedResourcePacks()
  {
    for (int i = 0; i < times_resource_pack_reference.length; i++)
    {
      if (times_resource_pack_reference[i] == 0 && 
        resource_packs[i] != null) resource_packs[i] = null;
    
    }
    System.gc();
  }

  public int getBlockOfResource(int res_id)
  {
    return res_block_mappings[res_id * 9 + 0];
  }

  public int getResID(String resource)
  {
    int res_id = -1; return res_id;
  }

  public String getResString(int res_id)
  {
    return String.valueOf(res_id);
  }

  public byte[] getResourceByteArray(int res_id)
  {
    byte[] return_val = (byte[])null;
    int block = getBlockOfResource(res_id);
    int size = readIntFromByteArray(res_block_mappings, res_id * 9 + 5);
    
    // Block -1 means the resource is a standalone file named ur plus its id. Otherwise the result
    // is null unless its block's pack has been loaded.
    if (block != -1)
    {
      int offset = readIntFromByteArray(res_block_mappings, res_id * 9 + 1);
      byte pack = block_pack_mappings[block * 9 + 0];
      
      if (resource_packs[pack] != null)
      {
        return_val = new byte[size];
        // The resource's offset is relative to its block, and the block's offset is relative to
        // the pack.
        System.arraycopy(resource_packs[pack], readIntFromByteArray(block_pack_mappings, block * 9 + 1) + offset, return_val, 0, size);
      } 
    }
    else
    {
      return_val = loadFileFromJar("ur" + res_id, size);
    } 
    return return_val;
  }

  public char[] getResourceCharArray(int res_id)
  {
    char[] return_val = (char[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      // Big-endian pairs. An odd trailing byte is ignored, so 7 bytes give 3 chars.
      return_val = new char[tmp.length >> 1];

      for (int l = 0; l < return_val.length; l++)
      {
        return_val[l] = (char)readShortFromByteArray(tmp, l << 1);
      }
    } 
    return return_val;
  }

  public short[] getResourceShortArray(int res_id)
  {
    short[] return_val = (short[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new short[tmp.length >> 1];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readShortFromByteArray(tmp, i << 1);
      }
    } 
    return return_val;
  }

  public int[] getResourceIntArray(int res_id)
  {
    int[] return_val = (int[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new int[tmp.length >> 2];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readIntFromByteArray(tmp, i << 2);
      }
    } 
    return return_val;
  }

  public long[] getResourceLongArray(int res_id)
  {
    long[] return_val = (long[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new long[tmp.length >> 3];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readLongFromByteArray(tmp, i << 3);
      }
    } 
    return return_val;
  }

  public float[] getResourceFloatArray(int res_id)
  {
    float[] return_val = (float[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new float[tmp.length >> 2];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = Float.intBitsToFloat(readIntFromByteArray(tmp, i << 2));
      }
    } 
    return return_val;
  }

  public double[] getResourceDoubleArray(int res_id)
  {
    double[] return_val = (double[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new double[tmp.length >> 3];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = Double.longBitsToDouble(readLongFromByteArray(tmp, i << 3));
      }
    } 
    return return_val;
  }


  /**
   * Two bytes per code in the 10-byte table, so this is always 5.
   */
  public static int numLanguagesIncluded() { return languages.length / 2; }

  public static String getLanguageIDString(int language)
  {
    int i = 0;
    int pointer = language * 2;

    // Codes shorter than two bytes are zero-padded, and the string stops at the first zero.
    while (i < 2 && languages[pointer + i] != 0)
    {
      i++;
    }
    
    return new String(languages, pointer, i);
  }

  // Builds a PNG file from ARGB pixel bytes, storing the image data in uncompressed deflate blocks
  public byte[] pngCreateByteArray(int width, int height, byte[] img)
  {
    boolean alpha = false;

    // Input is 4 bytes per pixel with alpha first. An alpha channel is written only if some
    // pixel's first byte is not 0xFF.
    for (int i = 0; i < img.length; i += 4)
    {
      if (img[i] != -1)
      {
        alpha = true;
        
        break;
      } 
    } 
    int data_length = (width * (alpha ? 4 : 3) + 1) * height;
    
    // This is the largest multiple of the row length that is at most 64000. It keeps each stored
    // block under the 65535-byte limit and ends blocks on row boundaries, which the row loop below
    // depends on. Rows must therefore be no longer than 64000 bytes. For width 100 without alpha,
    // a row is 301 bytes and boundary is 212 * 301 = 63812.
    int boundary = 64000 / (width * (alpha ? 4 : 3) + 1) * (width * (alpha ? 4 : 3) + 1);

    // 63 fixed bytes, plus 5 header bytes per stored block, plus the filtered pixel data.
    int png_length = 63 + 5 * ((data_length + boundary - 1) / boundary) + data_length;

    byte[] ba = new byte[png_length];
    int pointer = 0;

    pointer = writeIntToByteArray(ba, pointer, -1991225785);


    pointer = writeIntToByteArray(ba, pointer, 218765834);


    pointer = writeIntToByteArray(ba, pointer, 13);


    pointer = writeIntToByteArray(ba, pointer, 1229472850);


    pointer = writeIntToByteArray(ba, pointer, width);


    pointer = writeIntToByteArray(ba, pointer, height);

    ba[pointer++] = 8;

    pointer = writeIntToByteArray(ba, pointer, alpha ? 100663296 : 33554432);



    int crc_start = pointer;
    
    pointer = writeIntToByteArray(ba, pointer, pngCalcCrc(ba, crc_start, 17));


    // Covers the pixel data, the 5-byte header of each block, the two bytes written next and the
    // 4-byte checksum.
    pointer = writeIntToByteArray(ba, pointer, data_length + 6 + 5 * ((data_length + boundary - 1) / boundary));



    pointer = writeIntToByteArray(ba, pointer, 1229209940);

    ba[pointer++] = 120;
    ba[pointer++] = -38;


    
    for (int tmp = 0; tmp < data_length; tmp += boundary)
    {
      int block_size = data_length - tmp;
      
      if (block_size > boundary) block_size = boundary;
      
      // Stored-block header: a final-block flag, then the length and its one's complement, each in
      // little-endian order.
      ba[pointer++] = (byte)((tmp + block_size == data_length) ? 1 : 0);
      ba[pointer++] = (byte)block_size;
      ba[pointer++] = (byte)(block_size >> 8);
      ba[pointer++] = (byte)(block_size ^ 0xFFFFFFFF);
      ba[pointer++] = (byte)((block_size ^ 0xFFFFFFFF) >> 8);

      for (int p = tmp / (width * (alpha ? 4 : 3) + 1); p < (tmp + block_size) / (width * (alpha ? 4 : 3) + 1); p++)
      {
        // Filter type 0 at the start of each row.
        ba[pointer++] = 0;

        // The input stride is always 4 bytes, even when 3 are written. Alpha moves from first to
        // last.
        for (int m = p * width * 4, l = 0; l < width; l++, m += 4)
        {
          ba[pointer++] = img[m + 1];
          ba[pointer++] = img[m + 2];
          ba[pointer++] = img[m + 3];
          if (alpha) ba[pointer++] = img[m + 0]; 
        } 
      } 
    } 
    pointer = writeIntToByteArray(ba, pointer, pngCalcAdler(ba, pointer, data_length + 5 * ((data_length - 1) / boundary), boundary));




    pointer = writeIntToByteArray(ba, pointer, pngCalcCrc(ba, pointer, 15 + data_length + 5 * ((data_length - 1) / boundary)));


    pointer = writeIntToByteArray(ba, pointer, 0);


    pointer = writeIntToByteArray(ba, pointer, 1229278788);



    pointer = writeIntToByteArray(ba, pointer, -1371381630);


    return ba;
  }
}
