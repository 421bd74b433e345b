// Stand-in for the spotx main script: nothing to set up, FacadeBase.js holds the stand-in facade.
