// Stand-in for the Octopus ad SDK (com.octopus.ad): the reward of a reward video.
package com.octopus.ad;

public class RewardItem {
}
