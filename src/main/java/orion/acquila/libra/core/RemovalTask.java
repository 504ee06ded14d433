/*
 * When run, the task sends a launch payload to its reporter. It also offers a static set filter.
 * removeMatching XORs each value with a key and marks it if the result falls in either of two
 * ranges derived from random sources. The marked values are removed only when their count equals
 * 63 or a second derived number.
 */
package orion.acquila.libra.core;

import java.util.HashSet;
import java.util.Set;

public final class RemovalTask implements Runnable
{
	public final ResultListener reporter;

	public RemovalTask(ResultListener reporter)
	{
		this.reporter = reporter;
	}

	public static void removeMatching(Set<Integer> _set, int key)
	{

		Set<Integer> _matchedSet = new HashSet<>();

		for(Integer _value : _set)
		{

			int val = _value;

			val = val ^ key;

			int seed = MersenneTwister.nextInt();
			int _hash = ~seed & 0x7d32ba5b | 0x82cd45a4 & seed;
			while(true)
			{
				// the upper bound is read again on every pass
				int bound = MersenneTwister.nextInt();
				// The loop ends once _hash passes the bound, so val is tested against each integer
				// from the start value up to that bound.
				if(_hash > (~bound & 0x7d32ba50 | 0x82cd45af & bound))
				{
					break;
				}

				if(val == _hash)
				{

					_matchedSet.add(_value);
				}

				_hash++;
			}

			int seed2 = RandomSource2.nextRandom();
			for(int _candidate = (~seed2 | 0x7ebe8239) & (0x81417dc6 | seed2); _candidate <= 50060; _candidate++)
			{

				if(val == _candidate)
				{

					_matchedSet.add(_value);
				}

			}

		}

		// Any other count leaves the set unchanged.
		if(_matchedSet.size() != 63)
		{
			int seed = RandomSource.nextSeedInt();
			if(_matchedSet.size() != (~seed & 0xcec902cd | 0x3136fd32 & seed))
			{
				return;
			}
		}
		_set.removeAll(_matchedSet);

	}

	private void runRemoval()
	{
		// Delivers onPayload(null, ErrorCode.PRIMARY) to the reporter on whatever thread runs this
		// task.
		ResultReporter.launch(reporter);
	}

	@Override
	public final void run()
	{
		runRemoval();
	}
}
