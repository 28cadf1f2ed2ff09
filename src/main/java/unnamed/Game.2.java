package unnamed;

public final class Game extends LibGame
{
  public static int optionValues[];

  /**
   * Returns a position offset from the lookup tables below, with 5840 as the horizontal span and
   * 8640 as the vertical one. optionValues needs an entry for index 1 whenever isHost is false.
   */
  public static final int getTimingOffset(boolean isHost, boolean horizontal, int argTimingDelay, int scheme)
  {
    int who = isHost ? 0 : 1;
    int timingDelay = argTimingDelay;
    // Delays 5 to 9 reuse the tables for 0 to 4. Each table has only five groups of four, so any
    // delay outside 0 to 9 indexes past the array.
    if(timingDelay > 4)
      timingDelay -= 5;
    // Each delay owns four entries, so delay 2 starts at index 8.
    int[] timings = null; int idx = timingDelay << 2;
    // the guest sees the mirrored scheme
    if(who > 0)
    {
      // The mapping pairs 0 with 6 and k with 12-k for 1 to 5, so applying it twice restores the
      // scheme.
      switch(scheme)
      {
      case 0: scheme = 6; break;
      case 1: scheme = 11; break;
      case 2: scheme = 10; break;
      case 3: scheme = 9; break;
      case 4: scheme = 8; break;
      case 5: scheme = 7; break;
      case 6: scheme = 0; break;
      case 7: scheme = 5; break;
      case 8: scheme = 4; break;
      case 9: scheme = 3; break;
      case 10: scheme = 2; break;
      // Scheme 11 and any unlisted value become 1 for the guest.
      default: scheme = 1; break;
      }
    }

    // each table holds numerator/denominator pairs: x fraction, y fraction per timing delay
    if(optionValues[who] == 0)
    {
      switch(scheme)
      {
      case 0: timings = new int[] {1,2,1,64,1,2,5,64,1,4,3,8,3,4,3,8,1,2,3,4}; break;
      case 1: timings = new int[] {1,2,1,32,1,4,1,8,1,8,1,2,3,4,1,4,1,2,3,4}; break;
      case 2: timings = new int[] {1,2,1,16,1,4,3,8,1,8,5,8,3,4,1,2,1,2,3,4}; break;
      case 3: timings = new int[] {1,2,1,16,1,2,1,4,3,8, 1,2,5,8,3, 8,1,2,1,2}; break;
      case 4: timings = new int[] {1,2,1, 8,1,4,3,8,1,4,5,8,3,4,5,8,1,2,7,8}; break;
      case 5: timings = new int[] {1,2,1, 4,1,8,3,8,1,4,7,8,7,8,5,8,3, 8,7,8}; break;
      case 6: timings = new int[] {1,2,1, 4,1,2,3,8,1,4,7,8,3,4,7, 8,1, 2,11,12}; break;
      case 7: timings = new int[] {1,2,1,32,3,4,1,8,1,4,1,4,7,8,1, 2,1, 2,3,4}; break;
      case 8: timings = new int[] {1,2,1,16,3,4,3,8,1,4,1,2,7,8,5, 8,1, 2,3,4}; break;
      case 9: timings = new int[] {1,2,1,16,1,2,1,4,3,8,5,16,5,8,5,16,1, 2,5,16}; break;
      case 10: timings = new int[] {1,2,1,8,3,4,3,8,1,4,5,8,3,4,5,8,1,2,3,4};break;
      default: timings = new int[] {1,2,1,4,7,8,3,8,1, 8,5,8,3,4,3,4,5, 8,3,4}; break;
      }
    }
    else if(optionValues[who] == 1)
    {
      switch(scheme)
      {
      case 0: timings = new int[] {1,2,1,64,1,2,5,64,1,4,1,4,3,4,1,4,1,2,3,4}; break;
      case 1: timings = new int[] {1,2,1,32,1,4,1,8,1,8,3,8,3,4,3,8,1,2,3,4}; break;
      case 2: timings = new int[] {1,2,1,16,3,8,1,4,1,4,3,8,5,8,3,8,3,8,5,8}; break;
      case 3: timings = new int[] {1,2,1,16,  1,2,1,4,  3,8,1,2,5,8,3, 8,  1,2, 1,2}; break;
      case 4: timings = new int[] {1,2,1,16,1,2,1,4,1,8,3,8,5,8,5,8,1,4,5,8}; break;
      case 5: timings = new int[] {1,2,1,8, 5,8,1,4,1,4,3,8,3,4,5,8,1,4,7,8}; break;
      case 6: timings = new int[] {1,2,1,8,1,2,3,8,1,4,5,8,3,4,5,8,1,2,11,12}; break;
      case 7: timings = new int[] {1,2,1,32,3,4,1,8,1,4,3,8,7,8,3,8,1,2,3,4}; break;
      case 8: timings = new int[] {1,2,1,16, 5,8,1,4,3,8,3,8,3,4,3,8,5, 8,5,8}; break;
      case 9: timings = new int[] {1,2,1,16,3,8,1,4,3,8,5,16,5,8,5,16,1,2,5,16}; break;
      case 10: timings = new int[] {1,2,1,16,1,2,1,4,3,8,5,8,7,8,3,8,3,4,5,8}; break;
      default: timings = new int[] {1,2,1,8,3,8,1,4,1,4,5,8,3, 4,3,8,3,4,3,4}; break;
      }
    }
    else
    {
      // Every optionValues entry other than 0 and 1 uses this set.
      switch(scheme)
      {
      case 0: timings = new int[] {1,2,1,64,1,2,5,64,3, 8,1,8,5,8,1,8,1,2,1,2}; break;
      case 1: timings = new int[] {1,2,1,32,1,2,1, 4,1, 4,1,8,5,8,1,8,1,2,1,2}; break;
      case 2: timings = new int[] {1,2,1,32,1,2,3, 8,1, 4,1,4,5,8,1, 4,1,4,3,8}; break;
      case 3: timings = new int[] {1,2,1,16, 1,2,1,4,1, 4,3,8, 3, 4,3, 8,1,2,1,2}; break;
      case 4: timings = new int[] {1,2,1,16,1,2,1,2,1, 4,3,8, 5,8,3, 8, 1, 4,5,8}; break;
      case 5: timings = new int[] {1,2,1,16,1,2,1,2, 1,4,3,8,5,8,1,2,1,4,7,8}; break;
      case 6: timings = new int[] {1,2,1,16,1,2,1,2,1,4,1, 2,3, 4, 1, 2,1,2,11,12}; break;
      case 7: timings = new int[] {1,2,1,32,1,2,1,4,3,8,1, 8,3,4,1, 8,1,2,1,2}; break;
      case 8: timings = new int[] {1,2,1,32,1,2,3,8,3,8,1,4,3,4,1,4,3,4,3,8}; break;
      case 9: timings = new int[] {1,2,1,16,3,8,5,16,1,4,5,16,3,4,5,16,1,2,5,16}; break;
      case 10: timings = new int[] {1,2,1,16,1,2,1,2,3,8, 3,8,3,4, 3, 8,3,4,5,8}; break;
      default: timings = new int[] {1,2,1,16,1,2,1,2,3, 8,1,2,3,4,3,8,3,4,3,4}; break;
      }
    }
    // Multiplying before the division keeps small fractions. For delay 1, scheme 0, option 0,
    // horizontal gives 1*5840/2 = 2920, and vertical gives 5*8640/64 = 675.
    int offset = horizontal ? timings[idx] * 5840 / timings[idx+1] : timings[idx+2] * 8640 / timings[idx+3];
    // the guest's offset is mirrored across the field
    if(who > 0)
      offset = horizontal ? 5840-offset : 8640-offset;
    return offset;
  }
}
