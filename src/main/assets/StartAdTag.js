// Stand-in for the spotx ad tag starter: ads are requested through playAdWithURL only.
