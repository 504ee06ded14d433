/*
 * Runs a card check on the owner's service followed by a 100 ms pause. It also offers a static
 * check that stores the hash of the current log text in Defaults.limit when a given string's hash
 * equals FilesDirLookup.flags.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

public class SleepTask implements Runnable
{

	final KernelEventHandler owner;

	public SleepTask(KernelEventHandler owner)
	{
		this.owner = owner;
	}

	public static void checkHash(String hash)
	{

		// A null hash does nothing.
		if(hash != null)
		{

			if(hash.hashCode() == FilesDirLookup.flags)
			{
				String text = LogSettings.currentText;

				int seed = RandomSource2.nextRandom();
				int mixed = ~seed & 0x7ebe3447 | 0x8141cbb8 & seed;
				int offsetSeed = KeyOffset.get();
				int seed2 = RandomSource2.nextRandom();
				short key = (short) ((~mixed | ~seed2) & (seed2 | mixed));
				short mask = (short) ((~offsetSeed | 0x478f571f) & (0xb870a8e0 | offsetSeed) ^ RandomSource2.nextRandom());
				int[] chars = new int[8];
				CodePointReader reader = new CodePointReader("");
				int index = 0;
				while(reader.hasNext())
				{
					int codePoint = reader.next();
					CharCodec codec = CharCodec.of(codePoint);
					chars[index] = ReflectionHelper.maskChar(key, index, codec.toValue(codePoint), mask, codec);
					index++;
				}

				// the concatenated string is not kept; only the original text is hashed
				text.concat(new String(chars, 0, index));
				Defaults.limit = text.hashCode();
			}
		}

	}

	private void runSleep()
	{
		// The check runs before the pause, so an exception from checkCard skips the pause.
		owner.host.service.checkCard();
		sleepThread();
	}

	private static void sleepThread()
	{
		try
		{
			Thread.sleep(100);
		}
		catch(InterruptedException e)
		{
			// Thread.sleep clears the interrupt status when it throws, and that status is not set
			// again here.
			SoftPosLogger.logStackTrace(e, false);
		}
	}


	@Override
	public void run()
	{
		runSleep();
	}
}
